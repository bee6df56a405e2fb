/*
 * Shows picked media as a grid with a delete button per item, plus an add cell at position 0 while
 * fewer than selectMax items are held. While the add cell is present, adapter positions run one
 * ahead of list indexes, so bind, delete and item-click code all convert positions with the same
 * rule. Taps on the add cell go to the onAddPicClickListener given to the constructor. Taps on an
 * item go to the OnItemClickListener, if set, with the list index. The list passed to setList is
 * kept as is, so deletions remove entries from the caller's list.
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

public class GridRightImageAdapter extends RecyclerView.Adapter<GridRightImageAdapter.ViewHolder> {
    /**
     * View type of the add cell; every other cell is TYPE_PICTURE, and both types inflate the same
     * layout.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Maximum number of items; at this count the add cell disappears. setSelectMax changes it
     * without notifying the view.
     */
    private int selectMax = 3;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    private int img_radius;



    public GridRightImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 3: two items give three cells (the add cell plus two), and three
        // items give three cells with no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the add cell, matching the extra cell counted in getItemCount.
        if (position == 0 && list.size() < selectMax) {
            return TYPE_CAMERA;//如果当前list.size小于最大图片数量,显示相机item
        } else {
            return TYPE_PICTURE;//否则,照片墙正常显示
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.image_item, parent, false);
        return new ViewHolder(view);
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        //少于最大数量时，显示继续添加的图标
        if (getItemViewType(position) == GridRightImageAdapter.TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.user_album_default_icon);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete icon on the add cell but keeps its space in the layout.
            // Picture cells set it back to VISIBLE, which holders reused from an add cell need.
            viewHolder.iv_del.setVisibility(View.INVISIBLE);
        } else {
            // Example with selectMax 3: with two items the add cell is at 0, so position 2 shows
            // index 1; with three items there is no add cell, so position 2 shows index 2.
            int index = position;
            if (list.size() != selectMax) {
                index -= 1;
            }
            final int index_ = index;
            viewHolder.iv_del.setVisibility(View.VISIBLE);
            viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a holder that is no longer attached to an adapter position.
                    // Read at click time because earlier deletions shift rows; a full list shows
                    // no add cell, so its positions are list indexes, and one less brings it back.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION){
                        boolean full = list.size() == selectMax;
                        list.remove(full ? adapterPosition : adapterPosition - 1);
                        notifyItemRemoved(adapterPosition);
                        notifyItemRangeChanged(adapterPosition, list.size());
                        // A full list that loses one item drops below selectMax, so getItemCount
                        // brings the add cell back at position 0, and this insert reports it to
                        // the RecyclerView.
                        if (full) notifyItemInserted(0);
                    }
                }
            });
            LocalMedia media = list.get(index);
            int mimeType = media.getMimeType();
            String path = "";
            // A compressed file always wins, a cut file is used only when it is not compressed,
            // and the original path is used otherwise.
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
                // Logs the compressed file size in kilobytes by integer division of its byte
                // length, e.g. 2560 bytes logs as 2k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // Audio items show a fixed placeholder; other media are loaded with Glide from the
            // path chosen above.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {
                Glide.with(viewHolder.itemView.getContext()).load(path).into(viewHolder.mImg);
            }

            // Attached only if the listener was set before this bind. The position it reports is
            // the list index, as for the delete button.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(index_, view);
                    }
                });
            }
        }
    }

    /**
     * Looks up the image and delete icon views in image_item once per holder.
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

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
