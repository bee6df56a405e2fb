/*
 * Binds message category rows: an icon chosen by message type, the type label, the latest content,
 * an unread badge and a formatted creation time. BaseQuickAdapter calls convert once per bound
 * item.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private Context context;

    public MessageAdapter(int layoutResId, List<Message> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        // Types 1 to 6 each map to one icon. For any other type no icon is set here, so the view
        // keeps whatever image it already shows.
        if (item.getType()==1){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_socila_icon);
        }else if (item.getType()==2){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_party_icon);
        }else if (item.getType()==3){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_md_icon);
        }else if (item.getType()==4){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_comment_icon);
        }else if (item.getType()==5){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_profit_icon);
        }else if (item.getType()==6){
            helper.setImageResource(R.id.iv_url,R.mipmap.message_apply_icon);
        }

        helper.setText(R.id.tv_title,item.getType_str());
        helper.setText(R.id.tv_message,item.getContent());
        // The badge is shown only when the unread count is above 0. Its text is still set while
        // hidden, e.g. to "0".
        helper.setVisible(R.id.tv_msg_count,item.getNo_read_count()>0);
        helper.setText(R.id.tv_msg_count,""+item.getNo_read_count());
        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));
    }
}
