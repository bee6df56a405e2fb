/*
 * Binds subordinate users into rows showing an avatar, nickname, city, a status tag, a subordinate
 * count and a registration time. Shielded users get a fixed hide avatar. Otherwise CommonUtil
 * loads a circular image with the default head icon passed as both fallbacks and the value 30.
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
 * 下属用户adapter
 *
 */
public class BelongUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    private Context context;

    public BelongUserAdapter(int layoutResId, @Nullable List<User> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        ImageView iv_head_url = helper.getView(R.id.iv_head_url);
        // is_shield == 2 marks a shielded user, the same convention as the album adapters.
        if(user.getIs_shield()==2) {
            iv_head_url.setImageResource(R.mipmap.head_image_hide_icon);
        }else{
            CommonUtil.setCircleImage(context,user.getHead_img(),R.mipmap.user_item_default_head_icon
                    ,R.mipmap.user_item_default_head_icon,30,iv_head_url);
        }
        helper.setText(R.id.tv_nickname,user.getNick_name());
        helper.setText(R.id.tv_city,user.getCurrent_city());
        // For user_sex 2 the tag reflects verification: is_ident 1 shows tv_unidentity and
        // is_ident 2 shows "已认证" in tv_flag. Any other value hides both views. Every other sex
        // always shows tv_flag with VIP or non-VIP taken from isMember.
        if (user.getUser_sex() == 2) {//女
            helper.setVisible(R.id.tv_unidentity, user.getIs_ident() == 1);
            helper.setVisible(R.id.tv_flag, user.getIs_ident() == 2);
            helper.setText(R.id.tv_flag, user.getIs_ident()==2?"已认证":"");
        } else {
            helper.setVisible(R.id.tv_unidentity, false);
            helper.setVisible(R.id.tv_flag, true);
            helper.setText(R.id.tv_flag, user.isMember()?"VIP":"非VIP");
        }
        // The subordinate count follows the "下属用户：" label as plain text.
        helper.setText(R.id.tv_belong_cnt,"下属用户："+user.getSon_user());
        helper.setText(R.id.tv_registime,user.getCreate_time());

    }
}
