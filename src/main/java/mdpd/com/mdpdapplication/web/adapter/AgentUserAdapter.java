/*
 * Fills one row of the agent user-management list per User with avatar, nickname, join info, agent
 * commission rates, income amounts and user counts.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.utils.CommonUtil;

/**
 *我的代理-用户管理
 *
 */
public class AgentUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {


    private Context context;

    public AgentUserAdapter(int layoutResId, @Nullable List<User> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        ImageView iv_head = helper.getView(R.id.iv_head_url);
        // is_shield 2 shows a fixed hidden-avatar image; otherwise head_img is loaded as a size-30
        // circle, with the default head icon passed for both fallback images.
        if(item.getIs_shield()==2){
            iv_head.setImageResource(R.mipmap.head_image_hide_icon);
        }else {
            CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon,30,iv_head);
        }

        helper.setText(R.id.tv_nick_name,item.getNick_name());
        helper.setText(R.id.tv_info,item.getCreate_time()+" · "+item.getCurrent_city());
        // Rates are shown as first and non-first recharge percentages, so 10 and 5 give "10%/5%".
        helper.setText(R.id.tv_agent_scale,item.getFirst_recharge()+"%/"+item.getNfirst_recharge()+"%");

        //设置代理收益
        helper.setText(R.id.tv_total_profit, CommonUtil.getMoney(item.getGeneral_agent_income()) + "元");
        helper.setText(R.id.tv_agent_profit, CommonUtil.getMoney(item.getAgent_income()) + "元");
        // Appending "" turns the counts into text; an int passed alone would match
        // BaseViewHolder's string-resource overload.
        helper.setText(R.id.tv_total_user,item.getTotal_user()+"");
        helper.setText(R.id.tv_identity_user,item.getTotal_ident()+"");
        helper.setText(R.id.tv_member_user,item.getTotal_member()+"");
    }
}
