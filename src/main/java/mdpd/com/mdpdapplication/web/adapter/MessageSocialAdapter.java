/*
 * Binds Message rows for social-account notifications. The avatar logic matches the profit list.
 * The message text is built here from the nickname and social number, not taken from the item's
 * content, and the nickname is recolored.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class MessageSocialAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Context context;

    public MessageSocialAdapter(int layoutResId, List<Message> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        helper.addOnClickListener(R.id.iv_head_url);
        helper.addOnClickListener(R.id.tv_code);
        // A shielded sender (is_shield 2) gets the hide icon and no image load; an empty head_img
        // falls back to the default icon.
        if (item.getIs_shield() == 2) {
            helper.setImageResource(R.id.iv_head_url, R.mipmap.head_image_hide_icon);
        } else {
            if (CheckUtil.isEmpty(item.getHead_img())) {
                helper.setImageResource(R.id.iv_head_url, R.mipmap.user_item_default_head_icon);
            } else {
                ImageView iv_head_url = helper.getView(R.id.iv_head_url);
                CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, 20, iv_head_url);
            }
        }

        TextView tv_code = helper.getView(R.id.tv_code);
        // The fixed text reads "sent you his social account【number】, tap to copy the social
        // account". The nickname always comes first.
        String content = item.getNick_name() + "  向你发送了他的社交账号【" + item.getSocial_number() + "】，点击可复制社交账号";
        tv_code.setText(content);
        // Because content starts with the nickname, the colored range is 0 to its length; for
        // example, "Tom" colors characters 0 to 3.
        TextViewUtil.setTextColor(tv_code, content, Color.parseColor("#6AA0FC"), 0, item.getNick_name().length());

        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));
    }
}
