/*
 * Binds comment messages: content, formatted time, sender avatar, and the sender's nickname
 * coloured where it first appears in the content. No child clicks are registered here.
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

public class MessageCommentAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    private Context context;

    public MessageCommentAdapter (int layoutResId, List<Message> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        helper.setText(R.id.tv_code, item.getContent());
        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));

        // Uses the same avatar rule as the other message adapters: shield value 2 shows the hidden
        // icon, an empty URL shows the default icon, and anything else loads a circular image.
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

        // The coloured range starts at the nickname's first occurrence, e.g. a 3-character
        // nickname at index 5 colours 5 to 8. An empty nickname, or content without it, keeps the
        // plain text set above.
        if (CheckUtil.isNotEmpty(item.getNick_name())){
            if (item.getContent().indexOf(item.getNick_name())>=0){
                TextViewUtil.setTextColor(helper.getView(R.id.tv_code),
                        item.getContent(), Color.parseColor("#6AA0FC"),item.getContent().indexOf(item.getNick_name()),item.getContent().indexOf(item.getNick_name())+item.getNick_name().length());
            }
        }

    }
}
