/*
 * Fills each row of a theme list with a DialogEntity's icon resource and title; nothing else is
 * bound.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.DialogEntity;

public class PartyThemeAdpater extends BaseQuickAdapter<DialogEntity, BaseViewHolder> {

    private Context context;

    public PartyThemeAdpater(int layoutResId, List<DialogEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogEntity item) {
        // getIcon is used directly as a drawable resource id, so it must hold a valid resource.
        helper.setImageResource(R.id.iv_icon, item.getIcon());
        helper.setText(R.id.tv_event, item.getTitle());
    }
}
