/*
 * Binds a User row in a list that has a cancel action and a tappable avatar, setting the avatar
 * image and the nickname. Both the cancel text and the avatar are reported to the host through the
 * adapter's child-click listener.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;

/**
 * Function:user adapter
 */

public class UserBlackAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    private Context context;

    public UserBlackAdapter(int layoutResId, List<User> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, User item) {

        // Taps on the cancel text and on the avatar both arrive at the same child-click listener,
        // which must tell them apart by view id.
        holder.addOnClickListener(R.id.tv_cancel_blacker);

        holder.addOnClickListener(R.id.iv_head_url);

        ImageView head_url = holder.getView(R.id.iv_head_url);
        // An empty head URL leaves the image view untouched. Otherwise a shield value of 2 shows
        // the hidden-head icon instead of loading the URL.
        if (CheckUtil.isNotEmpty(item.getHead_img())) {
            if (item.getIs_shield() == 2) {
                head_url.setImageResource(R.mipmap.head_image_hide_icon);
            } else {
                CommonUtil.setCircleImage(context, item.getHead_img(), R.mipmap.user_item_default_head_icon, R.mipmap.user_item_default_head_icon, 20, head_url);
            }
        }

        holder.setText(R.id.tv_nickname, item.getNick_name());
    }
}
