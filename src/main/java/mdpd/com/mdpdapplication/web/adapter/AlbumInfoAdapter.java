/*
 * Binds a list of album photos and videos into a RecyclerView grid. For each item it shows one of
 * three things: a hide placeholder, a direct preview, or a labelled overlay for burn-after-reading
 * and red-packet items. The current user id is read from SPUtils once at construction. Together
 * with each item's id and a timestamp, it is looked up in the PhotoBurnedRecordDbm store to decide
 * whether a locked item already counts as burned. Tapping any item hands relation_user_id, the
 * whole list and the tapped position to AlbumInfoPreviwActivity. With the one-argument
 * constructor, setList must run before the first layout, because getItemCount calls list.size()
 * directly.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.PhotoBurnedRecordDbm;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.activity.AlbumInfoPreviwActivity;

public class AlbumInfoAdapter extends RecyclerView.Adapter<AlbumInfoAdapter.ViewHolder> {
    private List<Album_photo> list;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Read once at construction. It is parsed with Integer.parseInt whenever a locked item is
     * bound, so by then it must hold a decimal integer.
     */
    private String user_id;
    private PhotoBurnedRecordDbm recordDbm;

    public String getRelation_user_id() {
        return relation_user_id;
    }

    public void setRelation_user_id(String relation_user_id) {
        this.relation_user_id = relation_user_id;
    }

    /**
     * Public field that is also reachable through the getter and setter. It is handed to the
     * preview activity on every click, so set it before rows can be tapped.
     */
    public String relation_user_id;

    public AlbumInfoAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        user_id = new SPUtils(context).getString("user_id");
        recordDbm = PhotoBurnedRecordDbm.getInstance(context);
    }
    /**
     * Only swaps the reference and does not notify, so the caller must call a notify method for
     * the new list to appear.
     */
    public void setList(List<Album_photo> list){
        this.list = list;
    }
    public AlbumInfoAdapter(List<Album_photo> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        user_id = new SPUtils(context).getString("user_id");
        recordDbm = PhotoBurnedRecordDbm.getInstance(context);
    }

    @Override
    public AlbumInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.album_info_item,
                parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener captures the bind-time position, and the preview activity receives the full
        // list plus that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumInfoPreviwActivity.setRelation_user_id(relation_user_id);
                AlbumInfoPreviwActivity.startActivity(context,list,position);
            }
        });
        Log.e("holder.iv_url",
                "holder.iv_url.getWidth():"+holder.iv_url.getLayoutParams().width+",height:"+holder.iv_url.getLayoutParams().height);
        // A shielded item (is_shield == 2) shows only the hide icon. The early return keeps the
        // later branches from touching this holder.
        if(list.get(position).getIs_shield() == 2) {//不可用图
            holder.ll_type.setVisibility(View.GONE);
            holder.iv_url.setImageResource(R.mipmap.image_hide_icon);
            holder.iv_url.setVisibility(View.VISIBLE);
            return;
        }
        if(list.get(position).getIs_img_video()==1){
            String imagePath = list.get(position).getImage_url();
            list.get(position).setImage_url(imagePath );
        }
        // Direct preview needs is_burn == 1 together with either a non-red-packet item or a red
        // packet that is the user's own. For example, is_burn 1 with is_red_packet 2 and
        // isIs_my_red_packet true is previewed directly, while the same item not owned falls to
        // the labelled branch.
        if ((list.get(position).getIs_burn() == 1&&list.get(position).getIs_red_packet() != 2) ||
                (list.get(position).isIs_my_red_packet()&&list.get(position).getIs_burn()==1) ) {//“普通图片/视频”或者“已领取的红包”直接预览
            // The overlay is hidden first so a recycled holder loses any old label. Videos then
            // re-show it with only the video icon and no text.
            holder.ll_type.setVisibility(View.GONE);
            if(list.get(position).getIs_img_video()==2){//视频
                holder.ll_type.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.GONE);
                holder.iv_type.setImageResource(R.mipmap.album_video_icon);
            }
            if(list.get(position).getIs_img_video()==1) {//普通图
                CommonUtil.setOriginalImage(context, list.get(position).getImage_url(), holder.iv_url);
            }else{//普通视频
                CommonUtil.getCoverImage(holder.iv_url,context,list.get(position).getImage_url());
            }
        } else {
            //判断文案：阅后即焚、红包、已焚毁
            String type = "";
            // The label is built by concatenation. For example, is_burn 2, is_red_packet 2 and a
            // video give "阅后即焚红包视频", while is_burn 1, a red packet and a photo give "红包照片".
            if (list.get(position).getIs_burn() == 2) {
                type += "阅后即焚";
            }
            if (list.get(position).getIs_red_packet() == 2) {
                type += "红包";
            }
            type += (list.get(position).getIs_img_video()==1) ? "照片" : "视频";
            //是否已领取
            int redBurned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id),list.get(position).getId(),
                    list.get(position).getRefresh_time()));
            // Both lookups use the same user and photo id. redBurned builds its record with
            // refresh_time and burned with created_time, so each count is tied to the timestamp it
            // was stored with.
            int burned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id),list.get(position).getId(),
                    list.get(position).getCreated_time()));
            holder.ll_type.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.VISIBLE);
            // Two cases count as burned. A burn-after-reading red packet owned by the user needs
            // both counts above zero, while a burn-after-reading non-red-packet needs only
            // redBurned above zero. Every other item keeps the label built above.
            if((list.get(position).getIs_burn()==2&&list.get(position).getIs_red_packet()==2
                    &&list.get(position).isIs_my_red_packet()&&burned>0&&redBurned>0)
                    ||(list.get(position).getIs_burn()==2&&list.get(position).getIs_red_packet() != 2&&redBurned>0))  {//“已领取/已焚毁的阅后即焚图片”自动识别为已焚毁
                // Both cases above require redBurned > 0, so this always shows 已焚毁照片 or 已焚毁视频.
                holder.tv_type.setText(redBurned>0?"已焚毁"+((list.get(position).getIs_img_video()==2)?"视频":"照片"):type);
                holder.iv_type.setImageResource(R.mipmap.info_bured_photo_icon);
            }else{
                holder.tv_type.setText( type);
                // When both flags are 2, the red-packet icon wins over the burn icon.
                if(list.get(position).getIs_red_packet()==2){//红包
                    holder.iv_type.setImageResource(R.mipmap.info_red_photo_icon);
                }else if(list.get(position).getIs_burn()==2){//阅后即焚
                    holder.iv_type.setImageResource(R.mipmap.burned_red_icon);
                }

            }
            // Locked items load through the getRed* helpers rather than the direct-preview helpers
            // used in the first branch.
            if(list.get(position).getIs_img_video()==2){//视频
                CommonUtil.getRedCoverImage(holder.iv_url,context,list.get(position).getImage_url());
            }else{
                CommonUtil.getRedImage(holder.iv_url, context, list.get(position).getImage_url());
            }

        }

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Looks up the four row views by id once per inflated row so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_url,iv_type;

        LinearLayout ll_type;
        TextView tv_type;
        public ViewHolder(View view) {
            super(view);
            iv_url = view.findViewById(R.id.iv_url);
            ll_type = view.findViewById(R.id.ll_type);
            iv_type = view.findViewById(R.id.iv_type);
            tv_type = view.findViewById(R.id.tv_type);

        }
    }
}
