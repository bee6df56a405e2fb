/*
 * Fills one row of the agent expansion reward list per User: avatar, remark message and creation
 * time, with the user's nickname highlighted inside the remark.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

/**
 *我的代理-拓展奖励
 *
 */
public class AgentProfitAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private Context context;

    public AgentProfitAdapter(int layoutResId, @Nullable List<User> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ImageView iv_head = helper.getView(R.id.iv_head_url);
        // is_shield 2 shows a fixed hidden-avatar image instead of loading head_img.
        if(item.getIs_shield()==2){
            iv_head.setImageResource(R.mipmap.head_image_hide_icon);
        }else {
            CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon,30,iv_head);
        }
       helper.setText(R.id.tv_msg,item.getRemark());
        // The plain remark is set first, then the nickname's span is recoloured, only when the
        // nickname is non-empty and occurs in the remark. The span runs from its first occurrence
        // to its end: for remark "Tom joined" and nickname "Tom", characters 0 to 3 turn #6AA0FC.
        if(CheckUtil.isNotEmpty(item.getNick_name()) && item.getRemark().indexOf(item.getNick_name()) >= 0){
            TextViewUtil.setTextColor(helper.getView(R.id.tv_msg), item.getRemark(),
                    Color.parseColor("#6AA0FC"),item.getRemark().indexOf(item.getNick_name()),(item.getRemark().indexOf(item.getNick_name())+item.getNick_name().length()));
        }
        helper.setText(R.id.tv_time,item.getCreated_time());
    }
}
