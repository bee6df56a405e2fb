/*
 * Renders each UserAssess as one tag showing the tag name followed by its count. Chosen tags get a
 * different text colour and background from unchosen ones.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.UserAssess;
import mdpd.com.mdpdapplication.utils.TextViewUtil;

/**
 * Function:user comment adapter
 */
public class UserCommentAdapter extends BaseQuickAdapter<UserAssess, BaseViewHolder> {

    private Context context;

    public UserCommentAdapter(int layoutResId, List<UserAssess> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserAssess item) {

        // Colour and background are set in both branches, so a recycled tag always matches its own
        // chosen flag.
        if (item.isIs_choose()) {
            holder.setTextColor(R.id.tv_comment, Color.parseColor("#FF787B"));
            holder.setBackgroundRes(R.id.tv_comment, R.drawable.dialog_choose_comment_bg);
        } else {
            holder.setTextColor(R.id.tv_comment, Color.parseColor("#B1BDCA"));
            holder.setBackgroundRes(R.id.tv_comment, R.drawable.dialog_comment_bg);
        }

        // The text is the name, two spaces, then the count. The name's length tells the helper
        // where the name ends; for example, name "abc" with count 5 gives "abc  5" and passes 3,
        // together with the factor 0.86f and a colour.
        TextViewUtil.setTextSizeAndColor(holder.getView(R.id.tv_comment), item.getAssess_name() + "  " + item.getAssess_count(), 0.86f, Color.parseColor("#FF4E6E"), item.getAssess_name().length());
    }
}
