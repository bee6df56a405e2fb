/*
 * Binds each Message to a row of the profit-message list: an avatar, the message text with parts
 * recolored, and a formatted time. BaseQuickAdapter calls convert once for each row it binds, and
 * the avatar and text views are registered as child-click targets so the hosting screen can react
 * to taps on them.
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

public class MessageProfitAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Context context;

    public MessageProfitAdapter(int layoutResId, List<Message> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        // Registering these ids routes taps on the avatar and the text to the adapter's item-child
        // click listener instead of the plain row click.
        helper.addOnClickListener(R.id.iv_head_url);
        helper.addOnClickListener(R.id.tv_code);
        // An is_shield of 2 always shows the fixed hide icon and never loads head_img; otherwise
        // an empty head_img falls back to the default head icon.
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
        tv_code.setText(item.getContent());
        // Highlights the first occurrence of the nickname; for example, content "Amy liked it"
        // with nick "Amy" gives range 0 to 3. An empty nickname matches at index 0 and gives an
        // empty range.
        if (item.getContent().indexOf(item.getNick_name()) >= 0) {
            TextViewUtil.setTextColor(tv_code, item.getContent(), Color.parseColor("#6AA0FC"), item.getContent().indexOf(item.getNick_name()), item.getContent().indexOf(item.getNick_name()) + item.getNick_name().length());
        }
        // Only the start index of the phrase ("tap to see more activities") is passed on this
        // call.
        if (item.getContent().indexOf("点击查看更多活动") >= 0) {
            TextViewUtil.setTextColor(tv_code, item.getContent(), Color.parseColor("#6AA0FC"), item.getContent().indexOf("点击查看更多活动"));
        }

        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));
    }
}
