/*
 * Renders pickable options as text rows whose text and background colours follow each option's
 * isIs_choose flag. The four colours start at fixed defaults and can be replaced through chainable
 * setters that return the adapter. convert reads the colours at bind time, so changes reach only
 * rows bound afterwards or after a refresh. Selection state lives in PickOptionData, so changing a
 * selection means updating the data and notifying the adapter.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;

/**
 * 选择各种条件 adapter
 */
public class ChooseOptionAdapter extends BaseQuickAdapter<PickOptionData, BaseViewHolder> {
    private int textChooseColor = Color.parseColor("#FF4E6E");//字体颜色-选中
    private int textNormalColor = Color.parseColor("#405563");//字体颜色-正常
    private int bgChooseColor = Color.parseColor("#FFFFFF");//字体背景-选中
    private int bgNormalColor = Color.parseColor("#FBFBFB");//字体背景-正常
    private Context context;

    public ChooseOptionAdapter(int layoutResId, List<PickOptionData> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * 背景颜色-选中
     */
    public  ChooseOptionAdapter setBgChooseColor(int chooseColor){
        bgChooseColor = chooseColor;
        return this;
    }

    /**
     * 背景颜色-正常
     */
    public  ChooseOptionAdapter setBgNormalColor(int normalColor){
        bgNormalColor = normalColor;
        return this;
    }

    /**
     * 字体颜色-选中
     */
    public ChooseOptionAdapter setTextChooseColor(int chooseColor){
        textChooseColor = chooseColor;
        return this;
    }
    /**
     * 字体颜色-正常
     */
    public ChooseOptionAdapter setTextNormalColor(int normalColor){
        textNormalColor = normalColor;
        return this;
    }

    /**
     * Both branches set both colours, so a recycled row never keeps the colours of its previous
     * state.
     */
    @Override
    protected void convert(BaseViewHolder helper,PickOptionData pickOptionData) {
        if(pickOptionData.isIs_choose()){
            helper.setTextColor(R.id.tv_msg,textChooseColor);
            helper.setBackgroundColor(R.id.tv_msg,bgChooseColor);
        }else{
            helper.setTextColor(R.id.tv_msg,textNormalColor);
            helper.setBackgroundColor(R.id.tv_msg,bgNormalColor);
        }
        helper.setText(R.id.tv_msg,pickOptionData.getPickOptionText());
    }
}
