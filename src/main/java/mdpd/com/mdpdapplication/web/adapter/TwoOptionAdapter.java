/*
 * Binds PickOptionData rows for an option list, coloring each row's background and text by whether
 * it is chosen. The four colors live in fields with defaults. The longer constructor or the
 * setters can replace them, and convert reads them on every bind, so a change shows once rows are
 * bound again.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;

public class TwoOptionAdapter extends BaseQuickAdapter<PickOptionData, BaseViewHolder> {

    private Context context;
    /**
     * Defaults: a white chosen background against a light grey unchosen one, and a different text
     * color for each state.
     */
    private int bg_choose_color = Color.parseColor("#ffffff");
    private int bg_unchoose_color = Color.parseColor("#FBFBFB");
    private int text_choose_color = Color.parseColor("#FF4E6E");
    private int text_unchoose_color = Color.parseColor("#405563");

    public TwoOptionAdapter(int layoutResId, List<PickOptionData> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Only the two background colors can be given here; the text colors keep their defaults unless
     * changed through the setters.
     */
    public TwoOptionAdapter(int layoutResId, List<PickOptionData> data, Context context, int bg_choose_color, int bg_unchoose_color) {
        super(layoutResId, data);
        this.context = context;
        this.context = context;
        this.bg_choose_color = bg_choose_color;
        this.bg_unchoose_color = bg_unchoose_color;
    }

    /**
     * Returns the context stored by the constructor or by setContext.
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
        // Each branch sets both background and text color, so recycled rows never keep the other
        // state's colors.
        if (item.isIs_choose()) {
            helper.setBackgroundColor(R.id.ll_bg, bg_choose_color);
            helper.setTextColor(R.id.tv_text, text_choose_color);
        } else {
            helper.setBackgroundColor(R.id.ll_bg, bg_unchoose_color);
            helper.setTextColor(R.id.tv_text, text_unchoose_color);
        }
        helper.setText(R.id.tv_text, item.getPickOptionText());
    }
}
