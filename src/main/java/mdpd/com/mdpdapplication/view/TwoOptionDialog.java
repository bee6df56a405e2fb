/*
 * Builds a bottom-anchored, full-width dialog for picking options on two levels: a left list of
 * parent options (list_data) and a right list of the children that list_map holds under the
 * selected parent's callback data. The Builder collects the data and flags, then create() resets
 * every child's chosen flag from old_list, wires both RecyclerViews and picks a starting parent.
 * All selection state lives in the is_choose flags of the shared PickOptionData objects, so a
 * result is always gathered by scanning every list in list_map, not only the visible one. Results
 * reach the sure listener either straight from a child tap when there is no title bar, or from the
 * title bar's confirm button; the back button hands null to the cancel listener.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.web.adapter.TwoOptionAdapter;
import mdpd.com.mdpdapplication.web.adapter.TwoOptionChildAdapter;

/**
 * 两级选项的弹窗
 */

public class TwoOptionDialog extends Dialog {

    /**
     * Instantiates a new Dialog.
     *
     * @param context The context in which the Dialog should run.
     */
    public TwoOptionDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Instantiates a new Dialog with the specified theme.
     *
     * @param context    The context in which the Dialog should run.
     * @param themeResId A style resource describing the theme to use for the window.
     */
    public TwoOptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Creates a dialog window that uses the default dialog theme.
     *
     * @param context        the context in which the dialog should run
     * @param cancelable     whether the dialog is cancelable
     * @param cancelListener the listener to be invoked when the dialog is canceled
     */
    public TwoOptionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Result callback: receives the chosen child options, or null when the back button is pressed.
     */
    public interface PickOptionInterface {
        void pickOption(List<? extends PickOptionData> option);
    }

    /**
     * create() iterates list_map and builds the parent adapter from list_data, so setList_map and
     * setList_data must be called before it; the click listeners read the builder's fields when
     * they run, not when create() runs.
     */
    public static class Builder {
        private Context context;
        /**
         * Parent options; the is_choose flag on one of them decides which child list is shown.
         */
        private List<PickOptionData> list_data;
        /**
         * Children of the selected parent, fetched from list_map with first_text as the key and
         * replaced on every parent tap.
         */
        private List<? extends PickOptionData> list_data_two;
        /**
         * Child lists keyed by parent callback data; chosen children are counted and collected
         * across all of these lists.
         */
        private Map<String, List<? extends PickOptionData>> list_map;
        private PickOptionInterface suerListener;
        private PickOptionInterface cancelLister;
        /**
         * True lets child taps toggle so several children may stay chosen; false makes a tap clear
         * every child in list_map and choose only the tapped one.
         */
        private boolean is_checkbox = false;
        /**
         * True shows the title bar, and results leave only through its confirm button; false makes
         * every child tap return the result at once.
         */
        private boolean is_show_title = false;
        /**
         * Callback data of the selected parent, used as the list_map key.
         */
        private String first_text = "";
        private RecyclerView recyler_one;
        private RecyclerView recyler_two;
        /**
         * When true, an empty selection is refused with a toast instead of being returned.
         */
        private boolean isChoose = true;
        /**
         * Previous selection; a child starts chosen only when both its text and its callback data
         * equal those of an entry here.
         */
        private List<? extends PickOptionData> old_list;
        /**
         * Cap on chosen children across all parents, checked only in checkbox mode; 0 means no
         * cap.
         */
        private int maxChooseNum;

        public Builder(Context context, PickOptionInterface suerListener) {
            this.context = context;
            this.suerListener = suerListener;
        }

        public Builder setList_map(Map<String, List<? extends PickOptionData>> list_map) {
            this.list_map = list_map;
            return this;

        }

        /**
         * The unchecked cast keeps the same list object, so the flags the dialog sets on its items
         * are seen by the caller too.
         */
        public Builder setList_data(List<? extends PickOptionData> list_data) {
            this.list_data = (List<PickOptionData>) list_data;
            return this;
        }

        public Builder setIs_checkbox(boolean is_checkbox) {
            this.is_checkbox = is_checkbox;
            return this;
        }

        public Builder setIs_show_title(boolean is_show_title) {
            this.is_show_title = is_show_title;
            return this;
        }

        public Builder setChoose(boolean choose) {
            isChoose = choose;
            return this;
        }

        public Builder setOld_list(List<? extends PickOptionData> old_list) {
            this.old_list = old_list;
            return this;
        }

        public Builder setCancelLister(PickOptionInterface cancelLister) {
            this.cancelLister = cancelLister;
            return this;
        }

        public Builder setMaxChooseNum(int maxChooseNum) {
            this.maxChooseNum = maxChooseNum;
            return this;
        }

        public Builder setSuerListener(PickOptionInterface suerListener) {
            this.suerListener = suerListener;
            return this;
        }

        public TwoOptionDialog create() {
            final TwoOptionDialog dialog = new TwoOptionDialog(context,R.style.custom_dialog2);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.two_option_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
//                设置选中
            for (Map.Entry<String, List<? extends PickOptionData>> entry : list_map.entrySet()) {
                List<PickOptionData> value = (List<PickOptionData>) entry.getValue();
                for (PickOptionData data : value) {
                    data.setIs_choose(false);
                    if (old_list != null && old_list.size() > 0) {
                        for (PickOptionData old_data : old_list) {//有历史数据
                            if (old_data.getPickOptionText().equals(data.getPickOptionText()) && old_data.getCallBackData().equals(data.getCallBackData()))
                                data.setIs_choose(true);
                        }
                    }
                }
                // Putting a value back under a key that already exists changes no key, so the
                // entry iteration carries on.
                list_map.put(entry.getKey(), value);
            }

            recyler_one = layout.findViewById(R.id.recyler_one);
            recyler_one.setLayoutManager(new LinearLayoutManager(context));
            final TwoOptionAdapter adapter_one = new TwoOptionAdapter(R.layout.two_option_recyle_item, list_data, context);
            recyler_one.setAdapter(adapter_one);
            recyler_two = layout.findViewById(R.id.recyler_two);
            recyler_two.setLayoutManager(new LinearLayoutManager(context));
            final TwoOptionChildAdapter adapter_two = new TwoOptionChildAdapter(R.layout.two_option_recyle_child_item, (List<PickOptionData>) list_data_two, context);
            recyler_two.setAdapter(adapter_two);
            //        初始化选中项，没有已选中的则选中第一个
            if (list_data != null && list_data.size() > 0) {
                // Example: with parents A, B, C and only B flagged, B is kept and its children are
                // shown; with none flagged, A is chosen. Any further flagged parents after the
                // first are left as they are.
                PickOptionData chosen = list_data.get(0);
                for (PickOptionData item : list_data) {
                    if (item.isIs_choose()) {
                        chosen = item;
                        break;
                    }
                }
                chosen.setIs_choose(true);
                first_text = chosen.getCallBackData();
                list_data_two = list_map.get(first_text);
                adapter_one.notifyDataSetChanged();
                adapter_two.setNewData((List<PickOptionData>) list_data_two);
            }

            // Parent tap: moves the single chosen flag to the tapped row and swaps the right list
            // to that parent's children; child flags under other parents are left alone, so
            // earlier picks stay in list_map.
            recyler_one.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
//                    之前的置空
                    for (PickOptionData item : list_data) {
                        item.setIs_choose(false);
                    }
//                   当前的选中
                    list_data.get(position).setIs_choose(true);
                    adapter_one.notifyDataSetChanged();
                    first_text = list_data.get(position).getCallBackData();
                    list_data_two = list_map.get(first_text);
                    adapter_two.setNewData((List<PickOptionData>) list_data_two);
                }
            });
            recyler_two.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single-choice mode clears the visible list and then every list in list_map,
                    // so exactly one child across all parents ends up chosen.
                    if (!is_checkbox) {
                        for (PickOptionData item : list_data_two) {
                            item.setIs_choose(false);
                        }
                        if (list_map != null) {
                            for (Map.Entry<String, List<? extends PickOptionData>> entry : list_map.entrySet()) {
                                for (PickOptionData data : entry.getValue()) {
                                    data.setIs_choose(false);
                                }
                            }
                        }
                        list_data_two.get(position).setIs_choose(true);
                    } else {
                        // Unchoosing is always allowed; only choosing a new child is checked
                        // against the cap.
                        if (list_data_two.get(position).isIs_choose()) {
                            list_data_two.get(position).setIs_choose(false);
                        } else {
                            if (maxChooseNum != 0) {
                                // Example: maxChooseNum 3 with two children chosen under A and one
                                // under B counts 3, so a fourth pick shows the limit toast and
                                // changes nothing.
                                int numChoose = 0;
                                for (Map.Entry<String, List<? extends PickOptionData>> entry : list_map.entrySet()) {
                                    for (PickOptionData data : entry.getValue()) {
                                        //                   当前的选中
                                        if (data.isIs_choose()){
                                            numChoose += 1;
                                        }
                                    }
                                }
                                if (numChoose >= maxChooseNum){
                                    Toast.makeText(context,"最多只能选择"+maxChooseNum+"项",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            list_data_two.get(position).setIs_choose(true);
                        }

                    }
                    if (is_checkbox) {//不是立即返回 存储起来
                        // list_data_two was fetched from list_map under first_text, so this stores
                        // that list under the same key again.
                        list_map.put(first_text, list_data_two);
                    }
                    adapter_two.notifyDataSetChanged();
//                    立即选择 一般是一项
                    if (!is_show_title && suerListener != null) {
                        List<PickOptionData> list = new ArrayList<>();
                        for (Map.Entry<String, List<? extends PickOptionData>> entry : list_map.entrySet()) {
                            for (PickOptionData data : entry.getValue()) {
                                //                   当前的选中
                                if (data.isIs_choose()) list.add(data);
                            }
                        }
                        // In checkbox mode, unchecking the last chosen child gives an empty list;
                        // with isChoose set, this shows a toast and keeps the dialog open.
                        if (isChoose && list.size() == 0) {
                            Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        suerListener.pickOption(list);
                        dialog.dismiss();
                    }
                }
            });
            // With the title bar, child taps only change flags, and the two title buttons end the
            // dialog.
            if (is_show_title) {//返回多项
                RelativeLayout rl_title = layout.findViewById(R.id.rl_title);
                rl_title.setVisibility(View.VISIBLE);
                ImageView iv_back = layout.findViewById(R.id.iv_back);
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then reports null rather than a list.
                        dialog.dismiss();
                        if (cancelLister != null) {
                            cancelLister.pickOption(null);
                        }
                    }
                });
                TextView tv_sure = layout.findViewById(R.id.tv_sure);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same collection and empty check as an immediate child tap; without a
                        // sure listener the button does nothing and the dialog stays open.
                        if (suerListener != null) {
                            List<PickOptionData> list = new ArrayList<>();
                            for (Map.Entry<String, List<? extends PickOptionData>> entry : list_map.entrySet()) {
                                for (PickOptionData data : entry.getValue()) {
                                    //                   当前的选中
                                    if (data.isIs_choose()) list.add(data);
                                }
                            }
                            if (isChoose && list.size() == 0) {
                                Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            suerListener.pickOption(list);
                            dialog.dismiss();
                        }
                    }
                });
            }
            dialog.setContentView(layout);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is the default display's full width in pixels, so the bottom sheet spans
            // the screen whatever width the theme gives it.
            lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
            dialog.getWindow().setAttributes(lp);
            return dialog;
        }
    }
}
