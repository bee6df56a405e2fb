/*
 * Binds invite-code messages: content with the invite code coloured, and the formatted time. The
 * content view is registered as a child click, so taps on it reach the screen's child-click
 * listener.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class MessageMdAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {


    private Context context;

    public MessageMdAdapter(int layoutResId, List<Message> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        helper.addOnClickListener(R.id.tv_code);
        TextView tvCode=helper.getView(R.id.tv_code);
        tvCode.setText(item.getContent());
        helper.setText(R.id.tv_time, CommonUtil.getMessageDateMsg(item.getCreate_time()));
        // The range runs from the code's first occurrence for its length, e.g. a 6-character code
        // at index 10 colours 10 to 16. An empty code, or one absent from the content, leaves the
        // text uncoloured.
        if (CheckUtil.isNotEmpty(item.getInvite_code())){
            if (item.getContent().indexOf(item.getInvite_code())>=0){
                TextViewUtil.setTextColor(tvCode,
                        item.getContent(), Color.parseColor("#6AA0FC"),item.getContent().indexOf(item.getInvite_code()),item.getContent().indexOf(item.getInvite_code())+item.getInvite_code().length());
            }
        }
    }
}
