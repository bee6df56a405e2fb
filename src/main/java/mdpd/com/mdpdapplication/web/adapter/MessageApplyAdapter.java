/*
 * Binds application messages: sender avatar, content with the nickname coloured, and time. For
 * applications made by someone other than the current user it also shows a photo block and either
 * pass and refuse buttons or a result line. Whether the photo loads or is shown as burned depends
 * on rows in MessageBurnedRecordDbm for the message id. Taps on the avatar, photo block and both
 * buttons are registered as child clicks, which BaseQuickAdapter passes to the screen's listener.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class MessageApplyAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    private Context context;

    /**
     * Id of the logged-in user; rows whose apply_user_id equals it keep the photo and action areas
     * hidden.
     */
    private int curren_userid;

    private MessageBurnedRecordDbm recordDbm;

    public MessageApplyAdapter(int layoutResId, List<Message> data, Context context,int curren_userid) {
        super(layoutResId, data);
        this.context = context;
        this.curren_userid=curren_userid;
        this.recordDbm = MessageBurnedRecordDbm.getInstance(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        // Registering these views lets the hosting screen tell avatar, photo, pass and refuse taps
        // apart in a single child-click callback.
        helper.addOnClickListener(R.id.iv_head_url);
        helper.addOnClickListener(R.id.rl_image);
        helper.addOnClickListener(R.id.tv_pass);
        helper.addOnClickListener(R.id.tv_refuse);

        // Shield value 2 shows the hidden-avatar icon. Otherwise an empty head image URL falls
        // back to the default icon, and a non-empty one is loaded as a circle with the default
        // icon passed twice.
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

        helper.setText(R.id.tv_code, item.getContent());
        // When the nickname appears anywhere in the content, the first nickname-length characters
        // are coloured, e.g. a 4-character nickname colours characters 0 to 4.
        if (item.getContent().indexOf(item.getNick_name())>=0){
            TextViewUtil.setTextColor(helper.getView(R.id.tv_code),
                    item.getContent(), Color.parseColor("#6AA0FC"),0,item.getNick_name().length());
        }

        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));

        RelativeLayout rlImage=helper.getView(R.id.rl_image);
        LinearLayout llOperate=helper.getView(R.id.ll_operate);
        TextView tvResult=helper.getView(R.id.tv_result);
        // All three areas are hidden first because holders are reused; the branches below show
        // only what this row needs.
        rlImage.setVisibility(View.GONE);
        llOperate.setVisibility(View.GONE);
        tvResult.setVisibility(View.GONE);

        if(item.getApply_user_id()!=curren_userid) {
            rlImage.setVisibility(View.VISIBLE);
            ImageView img = helper.getView(R.id.iv_join_url);
            // Any stored burn record for this message id hides the photo and shows the grey icon
            // with the burned label. With no record, the photo is loaded and the red icon shown.
            if (recordDbm.getCount(item.getId()) > 0) {
                img.setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_burned, R.mipmap.burned_gray_icon);
                helper.setText(R.id.tv_burned, "已焚毁");
            } else {
                img.setVisibility(View.VISIBLE);
                CommonUtil.getRedImage(img, context, item.getImage_url());
                helper.setImageResource(R.id.iv_burned, R.mipmap.burned_red_icon);
                helper.setText(R.id.tv_burned, "阅后即焚照片");
            }

            // States 0 and 1 show the pass and refuse buttons. Any other state shows the result
            // line, which reads "已通过请求" for 2 and "已拒绝请求" for every other value.
            if (item.getApply_state()==1||item.getApply_state()==0) {
                llOperate.setVisibility(View.VISIBLE);
            }else {
                tvResult.setText("已"+((item.getApply_state()==2)?"通过":"拒绝")+"请求");
                tvResult.setVisibility(View.VISIBLE);
            }
        }
    }
}
