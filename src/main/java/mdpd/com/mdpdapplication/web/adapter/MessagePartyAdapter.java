/*
 * Binds party messages: sender avatar, content with the nickname coloured, and time. Sign-up
 * messages also get a highlighted phrase and a photo block, which is loaded or shown as burned
 * depending on rows in MessageBurnedRecordDbm for the message id. Taps on the avatar and photo
 * block are registered as child clicks for the hosting screen.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class MessagePartyAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    private Context context;
    private MessageBurnedRecordDbm recordDbm;

    public MessagePartyAdapter(int layoutResId, List<Message> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.recordDbm = MessageBurnedRecordDbm.getInstance(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        helper.addOnClickListener(R.id.iv_head_url);
        helper.addOnClickListener(R.id.rl_image);

        if (item.getIs_shield()==2){
            helper.setImageResource(R.id.iv_head_url,R.mipmap.head_image_hide_icon);
        }else {
            if (CheckUtil.isEmpty(item.getHead_img())) {
                helper.setImageResource(R.id.iv_head_url, R.mipmap.user_item_default_head_icon);
            } else {
                ImageView img = helper.getView(R.id.iv_head_url);
                CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon,
                        R.mipmap.user_item_default_head_icon,20, img);

            }
        }
        TextView tvCode=helper.getView(R.id.tv_code);
        tvCode.setText(item.getContent());

        // As in the apply list, the first nickname-length characters are coloured whenever the
        // nickname appears anywhere in the content.
        if (item.getContent().indexOf(item.getNick_name())>=0){
            TextViewUtil.setTextColor(tvCode,
                    item.getContent(), Color.parseColor("#6AA0FC"),0,item.getNick_name().length());
        }

        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));

       RelativeLayout rlImage=helper.getView(R.id.rl_image);
       // Hidden before the type check, so a holder reused from a sign-up row doesn't show its
       // photo block on other rows.
       rlImage.setVisibility(View.GONE);
        // Only the sign-up son type gets the photo block. The constant is on the left of equals,
        // so a null son type simply fails the check.
        if ("报名派对".equals(item.getSon_type())){
            // The check is greater than 0, so the phrase is passed to TextViewUtil with its start
            // index only when it does not begin the content.
            if (item.getContent().indexOf("点击查看派对")>0) {
                TextViewUtil.setTextColor(tvCode,
                        item.getContent(), Color.parseColor("#6AA0FC"), item.getContent().indexOf("点击查看派对"));
            }
            rlImage.setVisibility(View.VISIBLE);
            ImageView img=helper.getView(R.id.iv_join_url);
            // A stored burn record for this message id hides the photo and shows the grey icon
            // with the burned label. Otherwise the photo is loaded and the red icon shown.
            if (recordDbm.getCount(item.getId())>0){
               img.setVisibility(View.GONE);
               helper.setImageResource(R.id.iv_burned,R.mipmap.burned_gray_icon);
               helper.setText(R.id.tv_burned,"已焚毁");
            }else {
                img.setVisibility(View.VISIBLE);
                CommonUtil.getRedImage(img,context,item.getImage_url());
                helper.setImageResource(R.id.iv_burned,R.mipmap.burned_red_icon);
                helper.setText(R.id.tv_burned,"阅后即焚照片");
            }
        }
    }
}
