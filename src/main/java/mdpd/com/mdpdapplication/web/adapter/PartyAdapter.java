/*
 * Renders the party feed, where data_type decides whether a row is an announcement or a user's
 * party post. convert first hides the image grid. Each branch then shows and hides the same set of
 * views in opposite ways, so a recycled row that switches kind keeps no stale visibility. Both
 * kinds share the final image-grid step, which attaches a fresh four-column grid adapter whenever
 * image_json has entries. Taps on the like, comment, join, report, user and image areas reach the
 * host through child-click listeners.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class PartyAdapter extends BaseQuickAdapter<Party, BaseViewHolder> {

    private Context context;

    public PartyAdapter(int layoutResId, List<Party> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Party item) {
        // These listeners are registered on every bind, even for views the branch below hides.
        helper.addOnClickListener(R.id.iv_party_report);
        helper.addOnClickListener(R.id.ll_thumb);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.ll_join);
        helper.addOnClickListener(R.id.recyler_desc);
        helper.addOnClickListener(R.id.ll_user);
        helper.addOnClickListener(R.id.iv_user_head);

        RecyclerView recyler_desc = helper.getView(R.id.recyler_desc);
        // The grid is reset to hidden first, so a recycled row that showed images doesn't keep
        // them when this item has none. It is made visible again only at the end.
        recyler_desc.setVisibility(View.GONE);

        // A data_type of "公告" (announcement) selects the notice layout. Any other value, including
        // null, takes the party-post branch, since equals is called on the literal.
        if ("公告".equals(item.getData_type())) {
            ImageView iv_notice_icon = helper.getView(R.id.iv_notice_icon);
            iv_notice_icon.setVisibility(View.VISIBLE);
            TextView tv_notice_top = helper.getView(R.id.tv_notice_top);
            tv_notice_top.setVisibility(View.VISIBLE);
            TextView tv_notice_msg = helper.getView(R.id.tv_notice_msg);
            tv_notice_msg.setVisibility(View.VISIBLE);

            ImageView iv_user_sex = helper.getView(R.id.iv_user_sex);
            iv_user_sex.setVisibility(View.GONE);
            ImageView iv_user_flag = helper.getView(R.id.iv_user_flag);
            iv_user_flag.setVisibility(View.GONE);
            ImageView iv_party_report = helper.getView(R.id.iv_party_report);
            iv_party_report.setVisibility(View.GONE);
            LinearLayout ll_party_msg = helper.getView(R.id.ll_party_msg);
            ll_party_msg.setVisibility(View.GONE);

            LinearLayout ll_join = helper.getView(R.id.ll_join);
            ll_join.setVisibility(View.GONE);
            LinearLayout ll_comment = helper.getView(R.id.ll_comment);
            ll_comment.setVisibility(View.GONE);

            recyler_desc.setVisibility(View.GONE);

            // Announcements always use the fixed party logo, and the launcher's name fills the
            // user-name slot.
            helper.setImageResource(R.id.iv_user_head,R.mipmap.party_logo_icon);

            helper.setText(R.id.tv_user_name, item.getLaunch_person());
            helper.setText(R.id.tv_party_time, CommonUtil.getDateMsg(item.getCreated_time()));
            helper.setText(R.id.tv_notice_msg, item.getContent());

            // Like state and count are still set for announcements because the like area is not
            // hidden here. The count is blank when zero, so 0 shows nothing and 5 shows "5".
            helper.setImageResource(R.id.iv_thumbsup, item.getIs_support() == 1 ? R.mipmap.party_thumbsup_selected_icon : R.mipmap.party_thumbsup_normal_icon);
            helper.setText(R.id.tv_thumbsup_cnt, item.getParty_support_count() != 0 ? (item.getParty_support_count() + "") : "");
        } else {
            ImageView iv_notice_icon = helper.getView(R.id.iv_notice_icon);
            iv_notice_icon.setVisibility(View.GONE);
            TextView tv_notice_top = helper.getView(R.id.tv_notice_top);
            tv_notice_top.setVisibility(View.GONE);
            TextView tv_notice_msg = helper.getView(R.id.tv_notice_msg);
            tv_notice_msg.setVisibility(View.GONE);

            ImageView iv_user_sex = helper.getView(R.id.iv_user_sex);
            iv_user_sex.setVisibility(View.VISIBLE);
            ImageView iv_user_flag = helper.getView(R.id.iv_user_flag);
            iv_user_flag.setVisibility(View.VISIBLE);
            ImageView iv_party_report = helper.getView(R.id.iv_party_report);
            iv_party_report.setVisibility(View.VISIBLE);
            LinearLayout ll_party_msg = helper.getView(R.id.ll_party_msg);
            ll_party_msg.setVisibility(View.VISIBLE);

            LinearLayout ll_join = helper.getView(R.id.ll_join);
            ll_join.setVisibility(View.VISIBLE);
            LinearLayout ll_comment = helper.getView(R.id.ll_comment);
            ll_comment.setVisibility(View.VISIBLE);

            // Avatar rule: is_shield 2 shows the hide icon; otherwise an empty head_img shows the
            // default icon; otherwise the image is loaded from head_img.
            if (item.getIs_shield() == 2) {
                helper.setImageResource(R.id.iv_user_head, R.mipmap.head_image_hide_icon);
            } else {
                if (CheckUtil.isEmpty(item.getHead_img())) {
                    helper.setImageResource(R.id.iv_user_head, R.mipmap.user_item_default_head_icon);
                } else {
                    ImageView iv_user_head = helper.getView(R.id.iv_user_head);
                    CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, 20, iv_user_head);
                }
            }

            helper.setText(R.id.tv_user_name, item.getNick_name());
            // user_sex 1 gives the man icon, and any other value gives the woman icon.
            helper.setImageResource(R.id.iv_user_sex, item.getUser_sex() == 1 ? R.mipmap.party_sex_man_icon : R.mipmap.party_sex_woman_icon);
            // Membership takes priority, so a member shows the VIP icon even when is_ident is 2.
            // The flag was made visible above, which matters because the last branch hides it and
            // the row may be reused.
            if (CommonUtil.isMember(item.getUser_type(), item.getMember_end_time()))
                helper.setImageResource(R.id.iv_user_flag, R.mipmap.party_vip_icon);
            else if (item.getIs_ident() == 2)
                helper.setImageResource(R.id.iv_user_flag, R.mipmap.party_ident_icon);
            else
                helper.setVisible(R.id.iv_user_flag, false);
            helper.setText(R.id.tv_party_time, CommonUtil.getDateMsg(item.getCreated_time()));
            helper.setText(R.id.tv_theme, item.getTheme());
            // Party time and slot are joined with no separator, then a comma comes before the
            // city; for example, "Sat", "night" and "Rome" give "Satnight,Rome".
            helper.setText(R.id.tv_time, item.getParty_time() + item.getSlot_time() + "," + item.getCity_name());
            helper.setText(R.id.tv_event, item.getDesc_content());
            helper.setText(R.id.tv_except, item.getExpect_content());

            // Each count shows blank instead of 0.
            helper.setText(R.id.tv_thumbsup_cnt, item.getParty_support_count() == 0 ? "" : item.getParty_support_count() + "");
            helper.setText(R.id.tv_comment_cnt, item.getParty_comment_count() == 0 ? "" : item.getParty_comment_count() + "");
            helper.setText(R.id.tv_join_cnt, item.getParty_enroll_count() != 0 ? (item.getParty_enroll_count() + "") : "");

            helper.setImageResource(R.id.iv_thumbsup, item.getIs_support() == 1 ? R.mipmap.party_thumbsup_selected_icon : R.mipmap.party_thumbsup_normal_icon);
            // An is_ban of 2 swaps in the forbidden-comment icon.
            helper.setImageResource(R.id.iv_comment, item.getIs_ban() == 2 ? R.mipmap.party_forbid_comment_icon : R.mipmap.party_comment_icon);
        }

        // This step runs for both item kinds. A null or empty image_json leaves the grid hidden
        // from the reset above.
        if (item.getImage_json() != null && item.getImage_json().size() > 0) {
            recyler_desc.setVisibility(View.VISIBLE);
            // A new layout manager and GridImageShowAdapter are built on every bind: four columns,
            // vertical. The image list is handed over before notifyDataSetChanged.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
            GridImageShowAdapter adapter = new GridImageShowAdapter(context);
            recyler_desc.setAdapter(adapter);
            recyler_desc.setLayoutManager(manager);
            adapter.setList_image(item.getImage_json());
            adapter.notifyDataSetChanged();
        }
    }
}
