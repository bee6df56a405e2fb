/*
 * Binds one User to a list row: avatar, nickname, a single badge, an unverified label, city, age,
 * occupation, album count with one of two album labels, a distance and login line, and a collect
 * icon. Rows are recycled, so every view whose state depends on the user is set or reset on each
 * bind.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.utils.CommonUtil;

/**
 * Function:user adapter
 */

public class UserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private Context context;

    public UserAdapter(int layoutResId, List<User> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, User item) {

        // Registering the collect icon sends taps on it to the adapter's child-click listener
        // rather than to the row click.
        holder.addOnClickListener(R.id.iv_collect);

        ImageView head_url = holder.getView(R.id.iv_head_url);
        // A shield value of 2 shows the fixed hidden-head icon and skips loading the user's image.
        if (item.getIs_shield() == 2) {
            head_url.setImageResource(R.mipmap.head_image_hide_icon);
        } else {
            CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, 30, head_url);
        }

        holder.setText(R.id.tv_nickname, item.getNick_name());

        ImageView iv_detail = holder.getView(R.id.iv_detail);
        TextView tv_unidentity = holder.getView(R.id.tv_unidentity);
        // Both views are hidden first because the holder may still show the previous user's badge
        // or label.
        iv_detail.setVisibility(View.GONE);
        tv_unidentity.setVisibility(View.GONE);

        //is ident
        if (item.getIs_ident() == 2) {
            iv_detail.setVisibility(View.VISIBLE);
            iv_detail.setImageResource(R.mipmap.woman_ident_icon);
        }

        //vip
        if (CommonUtil.isMember(item.getUser_type(), item.getMember_end_time())) {
            iv_detail.setVisibility(View.VISIBLE);
            iv_detail.setImageResource(R.mipmap.man_vip_icon);
        }

        //unident
        if (item.getUser_sex() == 2 && item.getIs_ident() != 2) {
            tv_unidentity.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_range, item.getCurrent_city());
        holder.setText(R.id.tv_age, item.getAge() + "岁");
        holder.setText(R.id.tv_occupation, item.getOccupation_name());

        LinearLayout ll_image = holder.getView(R.id.ll_image);
        // A count of zero or less clears the text and hides the whole album block. For example, 3
        // shows the block with "3".
        if (item.getImg_count() > 0) {
            ll_image.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_album_count, "" + item.getImg_count());
        } else {
            holder.setText(R.id.tv_album_count, "");
            ll_image.setVisibility(View.GONE);
        }

        TextView tv_album_look = holder.getView(R.id.tv_album_look);
        TextView tv_album_fee = holder.getView(R.id.tv_album_fee);
        // The look label needs is_checking 2. The fee label needs is_checking other than 2 and
        // is_pay_fee 2, so at most one of the two is visible.
        tv_album_look.setVisibility(item.getIs_checking() == 2 ? View.VISIBLE : View.GONE);
        tv_album_fee.setVisibility(item.getIs_checking() != 2 && item.getIs_pay_fee() == 2 ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_login_msg, CommonUtil.getDistance(context, item) + " · " + CommonUtil.getLoginDateMsg(item.getStart_up_time()));

        // The icon is chosen from is_like on every bind, so a recycled row never keeps another
        // user's collect state.
        holder.setImageResource(R.id.iv_collect, item.isIs_like() ? R.mipmap.collect_select_icon : R.mipmap.collect_normal_icon);

    }
}
