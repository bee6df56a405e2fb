/*
 * Shows picked LocalMedia items in an upload grid. While fewer than selectMax items are present,
 * an extra add cell follows the last item. The add cell calls the onAddPicClickListener given at
 * construction. Each media cell has a delete button that removes the item from the list in place,
 * plus an optional item click listener. The list passed to setList is the same object deletion
 * mutates, so the caller sees removals.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;

/**
 * 上传图片适配器
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View type of the add cell, which sits at index list.size().
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private int  img_radius;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();

    /**
     * With the default 3, two items give three cells including the add cell, while three items
     * give three cells and no add cell.
     */
    private int selectMax = 3;

    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    private Context context;

    public Context getContext() {
        return context;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra slot appears only below the limit. For example, with selectMax 3 and one item
        // the count is 2.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }

    }

    /**
     * Matches only index list.size(). When the list is full, getItemCount leaves that index out,
     * so no cell is treated as the add cell.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {//相机图片位于最后一位显示，其他的id 2 预览图片
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.image_item,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the reference without notifying; the caller must refresh the adapter.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.user_album_default_icon);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor argument
                    // must be non-null.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add cell keeps the
            // same layout as media cells.
            viewHolder.iv_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_del.setVisibility(View.VISIBLE);
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current adapter position is used instead of the captured
                    // position, which goes stale after earlier removals.
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the cells from index onward so their click handlers and images
                        // match the shifted items.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            LocalMedia media = list.get(position);

            int mimeType = media.getMimeType();
            String path = "";
            // The cut path is used only when the item is cut and not compressed. Any compressed
            // item uses the compressed path. Everything else falls back to the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }

            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            media.getDuration();

            // Audio items get a fixed placeholder; all other types are loaded by Glide from the
            // chosen path.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {
                Glide.with(viewHolder.itemView.getContext()).load(path).into(viewHolder.mImg);
            }


            // Attached only if a listener was set before this bind. It reports the holder's
            // current adapter position, not the bind-time one.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });

            }
        }
    }

    /**
     * Caches the thumbnail and delete views that every cell type reuses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView iv_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.iv_upload);
            iv_del = view.findViewById(R.id.iv_delete);
        }
    }
}
