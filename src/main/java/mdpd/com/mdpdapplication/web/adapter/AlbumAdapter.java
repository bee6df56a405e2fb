/*
 * Backs an album grid of photos and videos, with an extra add cell at position 0 while the list
 * holds fewer than selectMax items. getRealIndex maps item positions to list indexes, and isAdd
 * picks which kind of cell to draw. The add cell asks the listener to pick new media. Photo cells
 * open a preview on tap; in choose mode they also toggle each item's is_choose flag and notify the
 * listener. setList must be called before the adapter is attached, since counting reads the list
 * directly.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.web.activity.AlbumPreviwActivity;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    private Context context;
    private List<Album_photo> list;
    /**
     * Cap on the album size; when the list reaches exactly this size the add cell disappears.
     */
    private int selectMax = 20;
    private boolean is_choose=false;

    private LayoutInflater mInflater;
    private onPhotoListener  onAddListener;

    public AlbumAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public AlbumAdapter(Context context, onPhotoListener onAddListener) {
        this.context = context;
        this.onAddListener = onAddListener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 点击添加图片跳转
     */
    public interface onPhotoListener {
        void onAddListener();

        void onchooseListener();
    }

    @Override
    public int getItemCount() {
        // With selectMax 20, three items give four cells and twenty items give twenty.
        if(list.size() == selectMax){
            return list.size();
        }else {
            return list.size() + 1;
        }
    }

    /**
     * 当添加了最大值的时候，GridView角标不需要偏移
     * @param position
     * @return
     */
    public int getRealIndex(int position){
        if(list.size() == selectMax){
            return position;
        }else {
            // The add cell occupies position 0, so every item sits one place later and position 2
            // maps to list index 1.
            return position - 1;
        }
    }

    /**
     * 判断指定位置是否添加按钮位置
     * @param position
     * @return 当数量未达最大张数，并且指定的位置为第一个位置
     */
    public boolean isAdd(int position){
        if(position == 0 && list.size() != selectMax){
            return true;
        }else {
            return false;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.album_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAdd(position)) {
            holder.tv_type.setVisibility(View.GONE);
            holder.iv_choose.setVisibility(View.GONE);
            holder.iv_start.setVisibility(View.GONE);
            holder.iv_upload.setImageResource(R.mipmap.user_album_default_icon);
            holder.iv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-checks the cap at tap time, since the list can change after the cell was
                    // bound; at or above selectMax a toast is shown and the listener is not
                    // called.
                    if(list!=null && list.size()>= selectMax){
                        CommonUtil.toast(context,"最多上传"+selectMax+"张照片和视频");
                        return;
                    }
                    onAddListener.onAddListener();
                }
            });
        } else {
            // index is final and captured by the listeners below, so a tap uses the index from the
            // most recent bind of this holder.
            final int index = getRealIndex(position);
            // A recycled add cell leaves its listener on the image, which would take the tap
            holder.iv_upload.setOnClickListener(null);
            holder.iv_upload.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumPreviwActivity.startActivity(context,list,index,true);
                }
            });
            // is_shield 2 draws a fixed hidden-image icon and skips the type label, choose box,
            // cover and play icon handling below.
            if(list.get(index).getIs_shield()==2){
                holder.tv_type.setVisibility(View.GONE);
                holder.iv_upload.setImageResource(R.mipmap.image_hide_icon);
            }else {
                if(is_choose){
                    holder.iv_choose.setImageResource(list.get(index).getIs_choose()==1? R.mipmap.album_choose_icon:R.mipmap.album_unchoose_icon);
                    holder.iv_choose.setVisibility(View.VISIBLE);
                    holder.iv_choose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The icon is flipped from the current flag before the flag itself
                            // flips, so both end in the same new state; the listener is told after
                            // the change.
                            holder.iv_choose.setImageResource(list.get(index).getIs_choose()==1? R.mipmap.album_unchoose_icon:R.mipmap.album_choose_icon);
                            list.get(index).setIs_choose(list.get(index).getIs_choose()==1?0:1);
                            onAddListener.onchooseListener();
                        }
                    });
                }else if (!is_choose){
                    holder.iv_choose.setVisibility(View.GONE);
                }

                // Both flags at 1 means an ordinary item with no label. Otherwise the label joins
                // a burn prefix when is_burn is 2, a red-packet prefix when is_red_packet is 2,
                // the photo or video word, and the formatted red packet amount in brackets. For
                // example, a red-packet video gives the red-packet text, the video text and the
                // amount.
                if(list.get(index).getIs_burn()==1 && list.get(index).getIs_red_packet()== 1){
                    holder.tv_type.setVisibility(View.GONE);
                }else {
                    String type = (list.get(index).getIs_burn()==2?"阅后即焚":"")+(list.get(index).getIs_red_packet()==2?"红包":"")+(list.get(index).getIs_img_video()==1?"照片":"视频")+
                            (list.get(index).getIs_red_packet()==2?"("+CommonUtil.getMoney(list.get(index).getRed_packet_amount())+")":"");
                    holder.tv_type.setVisibility(View.VISIBLE);
                    holder.tv_type.setText(type);
                }
                // Videos (is_img_video 2) load a cover frame and show the play icon; anything else
                // loads image_url directly.
                if(list.get(index).getIs_img_video()== 2){
                    CommonUtil.getCoverImage(holder.iv_upload,context,list.get(index).getImage_url());
                }else {
                    CommonUtil.setImage(context, list.get(index).getImage_url(), R.mipmap.image_default_icon, holder.iv_upload);
                }
                holder.iv_start.setVisibility(list.get(index).getIs_img_video()== 2?View.VISIBLE:View.GONE);
            }


        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_upload,iv_choose,iv_start;
        TextView tv_type;
        public ViewHolder(View view) {
            super(view);
            iv_upload = view.findViewById(R.id.iv_upload);
            tv_type = view.findViewById(R.id.tv_type);
            iv_choose = view.findViewById(R.id.iv_choose);
            iv_start = view.findViewById(R.id.iv_start);

        }
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<Album_photo> list) {
        this.list = list;
    }

    public void setOnAddListener(onPhotoListener onAddListener){
        this.onAddListener = onAddListener;
    }

    public void setIs_choose(boolean is_choose) {
        this.is_choose = is_choose;
    }
}
