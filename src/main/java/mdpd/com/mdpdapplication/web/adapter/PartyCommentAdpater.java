/*
 * Binds party comments: the commenter's avatar, name, sex icon, an optional flag icon, the time
 * and the comment text.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.PartyComment;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class PartyCommentAdpater extends BaseQuickAdapter<PartyComment, BaseViewHolder> {

    private Context context;

    public PartyCommentAdpater(int layoutResId, List<PartyComment> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PartyComment item) {
        // Unlike the feed, a shielded commenter (is_shield 2) gets the default head icon rather
        // than the hide icon.
        if (item.getIs_shield() == 2) {
            helper.setImageResource(R.id.iv_user_head, R.mipmap.user_item_default_head_icon);
        } else {
            if (CheckUtil.isEmpty(item.getHead_img())) {
                helper.setImageResource(R.id.iv_user_head, R.mipmap.user_item_default_head_icon);
            } else {
                ImageView iv_user_head = helper.getView(R.id.iv_user_head);
                CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, 20, iv_user_head);
            }
        }
        helper.setText(R.id.tv_user_name, item.getNick_name());
        helper.setImageResource(R.id.iv_user_sex, item.getUser_sex() == 1 ? R.mipmap.party_sex_man_icon : R.mipmap.party_sex_woman_icon);
        // The flag is reset to visible on each bind because the last branch below hides it and
        // rows are reused.
        helper.setVisible(R.id.iv_user_flag, true);
        // The flag depends on sex. The VIP icon needs user_sex 1 plus membership, and the identity
        // icon needs user_sex 2 plus is_ident 2. So a member with user_sex 2 who is not identified
        // shows no flag.
        if (item.getUser_sex() == 1 && CommonUtil.isMember(item.getUser_type(), item.getMember_end_time()))
            helper.setImageResource(R.id.iv_user_flag, R.mipmap.party_vip_icon);
        else if (item.getUser_sex() == 2 && item.getIs_ident() == 2)
            helper.setImageResource(R.id.iv_user_flag, R.mipmap.party_ident_icon);
        else
            helper.setVisible(R.id.iv_user_flag, false);
        helper.setText(R.id.tv_party_time, CommonUtil.getDateMsg(item.getCreated_time()));
        helper.setText(R.id.tv_comment, item.getContent());
    }
}
