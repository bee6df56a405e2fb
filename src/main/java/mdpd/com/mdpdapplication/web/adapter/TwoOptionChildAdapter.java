/*
 * Binds PickOptionData rows for a child option list. It works like TwoOptionAdapter but also swaps
 * between the selected and normal option icons by is_choose. Colors are held in fields read on
 * each bind: the longer constructor replaces the backgrounds, and the setters can replace any of
 * the four.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;

public class TwoOptionChildAdapter extends BaseQuickAdapter<PickOptionData, BaseViewHolder> {

    private Context context;
    /**
     * By default the chosen and unchosen colors are equal, so with the short constructor only the
     * iv_choose icon marks the selection.
     */
    private int bg_choose_color = Color.parseColor("#FFFFFF");
    private int bg_unchoose_color = Color.parseColor("#FFFFFF");
    private int text_choose_color = Color.parseColor("#405563");
    private int text_unchoose_color = Color.parseColor("#405563");

    public TwoOptionChildAdapter(int layoutResId, List<PickOptionData> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Passing different background colors here makes a chosen row stand out by its background as
     * well as its icon.
     */
    public TwoOptionChildAdapter(int layoutResId, List<PickOptionData> data, Context context, int bg_choose_color, int bg_unchoose_color) {
        super(layoutResId, data);
        this.context = context;
        this.context = context;
        this.bg_choose_color = bg_choose_color;
        this.bg_unchoose_color = bg_unchoose_color;
    }

    /**
     * Returns the context kept by the constructor or by setContext.
     */
    public Context getContext() {

        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getBg_choose_color() {
        return bg_choose_color;
    }

    public void setBg_choose_color(int bg_choose_color) {
        this.bg_choose_color = bg_choose_color;
    }

    public int getBg_unchoose_color() {
        return bg_unchoose_color;
    }

    public void setBg_unchoose_color(int bg_unchoose_color) {
        this.bg_unchoose_color = bg_unchoose_color;
    }

    public int getText_choose_color() {
        return text_choose_color;
    }

    /**
     * A chosen text color that differs from the unchosen one also marks the chosen row by its
     * text. Visible rows change only when they are next bound.
     */
    public void setText_choose_color(int text_choose_color) {
        this.text_choose_color = text_choose_color;
    }

    public int getText_unchoose_color() {
        return text_unchoose_color;
    }

    public void setText_unchoose_color(int text_unchoose_color) {
        this.text_unchoose_color = text_unchoose_color;
    }

    @Override
    protected void convert(BaseViewHolder helper, PickOptionData item) {
        // Icon, background and text are all set in both branches, so a recycled row fully takes on
        // the current item's state.
        if (item.isIs_choose()) {
            helper.setBackgroundColor(R.id.ll_bg, bg_choose_color);
            helper.setTextColor(R.id.tv_text, text_choose_color);
            helper.setImageResource(R.id.iv_choose, R.mipmap.option_selected_icon);
        } else {
            helper.setBackgroundColor(R.id.ll_bg, bg_unchoose_color);
            helper.setTextColor(R.id.tv_text, text_unchoose_color);
            helper.setImageResource(R.id.iv_choose, R.mipmap.option_normal_icon);
        }
        helper.setText(R.id.tv_text, item.getPickOptionText());
    }
}
