/*
 * Renders membership renewal cards: a main price, the new-member amount struck through, and the
 * saving between the two.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.MemberMealConfig;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

public class RenewMemberAdapter extends BaseQuickAdapter<MemberMealConfig, BaseViewHolder> {

    private Context context;

    public RenewMemberAdapter(int layoutResId, List<MemberMealConfig> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberMealConfig item) {
        // The background is set in both branches, so recycled rows drop an old highlight.
        if (item.isIs_choose()) {
            helper.setBackgroundRes(R.id.ll_member, R.drawable.recharge_choose_bg);
        } else {
            helper.setBackgroundRes(R.id.ll_member, R.drawable.recharge_normal_bg);
        }
        helper.setText(R.id.tv_days, item.getSet_meal_name());

        TextView tv_curr_price = helper.getView(R.id.tv_curr_price);
        // Here the main figure comes from old_member_amount, while the open-member card uses
        // new_member_amount.
        TextViewUtil.setTextSize(tv_curr_price, "¥" + CommonUtil.getBigDecimal(item.getOld_member_amount(), 0).toString(), 0.47f, 0, 1);

        TextView tv_price = helper.getView(R.id.tv_price);
        tv_price.setText("¥" + CommonUtil.getBigDecimal(item.getNew_member_amount(), 0).toString() + "元");
        // The strike-through is applied on every bind, so the reference price is crossed out on
        // every card, recycled or not.
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The saving is new minus old; for example, new 300 and old 240 give a difference of 60.
        // An old amount above the new one gives a negative figure.
        helper.setText(R.id.tv_save, "立省" + CommonUtil.getBigDecimal(new BigDecimal(item.getNew_member_amount()).subtract(new BigDecimal(item.getOld_member_amount())), 0).toString() + "元");
    }
}
