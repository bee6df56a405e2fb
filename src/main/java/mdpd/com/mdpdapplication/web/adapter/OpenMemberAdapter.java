/*
 * Renders membership plan cards. The chosen plan gets a highlighted background, and each card
 * shows the plan name, an amount and a per-month price.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.MemberMealConfig;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class OpenMemberAdapter extends BaseQuickAdapter<MemberMealConfig, BaseViewHolder> {

    private Context context;

    public OpenMemberAdapter(int layoutResId, List<MemberMealConfig> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberMealConfig item) {
        // Both branches set the background, so a recycled row never keeps a previous plan's
        // highlight.
        if (item.isIs_choose()) {
            helper.setBackgroundRes(R.id.ll_member, R.drawable.recharge_choose_bg);
        } else {
            helper.setBackgroundRes(R.id.ll_member, R.drawable.recharge_normal_bg);
        }
        helper.setText(R.id.tv_days, item.getSet_meal_name());

        TextView tv_price = helper.getView(R.id.tv_curr_price);
        // The amount goes through CommonUtil.getBigDecimal with 0 and gets a ¥ prefix, then is
        // handed to TextViewUtil.setTextSize with 0.47f, 0 and 1.
        TextViewUtil.setTextSize(tv_price, "¥" + CommonUtil.getBigDecimal(item.getNew_member_amount(), 0).toString(), 0.47f, 0, 1);
        // Shows new_member_price as "¥" plus the value plus "元/月" (per month).
        helper.setText(R.id.tv_config, "¥" + CommonUtil.getBigDecimal(item.getNew_member_price(), 0) + "元/月");
    }
}
