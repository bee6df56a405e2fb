/*
 * Shows a dialog at the bottom of the screen that lists PickOptionData items in a RecyclerView and
 * reports the chosen ones to a PickOptionInterface. Builder.create first clears every item's
 * is_choose flag and re-marks the items that match old_list, then wires item clicks for
 * single-choice or checkbox mode. Without the finish button, a click reports the selection and
 * closes at once; with the button, clicks only update flags and the button does the reporting.
 * Both paths build the result from flags stored on the items themselves, so the caller's objects
 * are changed in place.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.web.adapter.ChooseOptionAdapter;

public class ChooseOptionDialog extends Dialog {

    public ChooseOptionDialog(@NonNull Context context) {
        super(context);
    }

    public ChooseOptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChooseOptionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private PickOptionInterface listener;
        /**
         * Must be set before create, which iterates it with no null check. The click handlers
         * index it by adapter position, so it must stay the same list the adapter shows.
         */
        private List<? extends PickOptionData> list;
        /**
         * Items that should start selected. An item matches when both getPickOptionText() and
         * getCallBackData() are equal by equals, so the two lists may hold different objects.
         */
        private List<? extends PickOptionData> old_list;
        private String title;
        private int bgChooseColor;
        private int bgNormalColor;
        private int textChooseColor;
        private int textNormalColor;
        /**
         * When true, a finish button is shown and item clicks no longer report or close.
         */
        private boolean isShowbt;
        private String bt_msg;
        /**
         * false gives single choice, where a click clears all other items; true toggles only the
         * clicked item.
         */
        private boolean is_checkbox = false;
        /**
         * When true, an empty selection is refused with a toast and the dialog stays open.
         */
        private boolean isChoose = true;
        /**
         * 0 means no limit in checkbox mode.
         */
        private int maxChooseNum;

        public Builder(Context context, PickOptionInterface listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setBgChooseColor(int bgChooseColor) {
            this.bgChooseColor = bgChooseColor;
            return this;
        }

        public Builder setBgNormalColor(int bgNormalColor) {
            this.bgNormalColor = bgNormalColor;
            return this;
        }

        public Builder setBt_msg(String bt_msg) {
            this.bt_msg = bt_msg;
            return this;
        }

        public Builder setChoose(boolean choose) {
            isChoose = choose;
            return this;
        }

        public Builder setIs_checkbox(boolean is_checkbox) {
            this.is_checkbox = is_checkbox;
            return this;
        }

        public Builder setList(List<? extends PickOptionData> list) {
            this.list = list;
            return this;
        }

        public Builder setMaxChooseNum(int maxChooseNum) {
            this.maxChooseNum = maxChooseNum;
            return this;
        }

        public Builder setOld_list(List<? extends PickOptionData> old_list) {
            this.old_list = old_list;
            return this;
        }

        public Builder setShowbt(boolean showbt) {
            isShowbt = showbt;
            return this;
        }

        public Builder setTextChooseColor(int textChooseColor) {
            this.textChooseColor = textChooseColor;
            return this;
        }

        public Builder setTextNormalColor(int textNormalColor) {
            this.textNormalColor = textNormalColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChooseOptionDialog create() {

            final ChooseOptionDialog dialog = new ChooseOptionDialog(context, R.style.custom_dialog2);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 这里自定义对话框布局文件
            View layout = inflater.inflate(R.layout.choose_option, null);
            dialog.addContentView(layout,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (CheckUtil.isNotEmpty(title)) {
                TextView tv_title = layout.findViewById(R.id.tv_title);
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            }
            // Clearing first makes the starting selection depend only on old_list, not on flags
            // already left on the items.
            for (PickOptionData data : list) {
                data.setIs_choose(false);
                if (old_list != null && old_list.size() > 0) {
                    for (PickOptionData old_data : old_list) {
                        if (old_data.getPickOptionText().equals(data.getPickOptionText()) && old_data.getCallBackData().equals(data.getCallBackData())) {
                            data.setIs_choose(true);
                        }
                    }
                }

            }

            RecyclerView recyclerView = layout.findViewById(R.id.recyler_option);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new ChooseOptionAdapter(R.layout.choose_option_item, (List) list, context));
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!is_checkbox) {
                        for (PickOptionData data : list) {
                            data.setIs_choose(false);
                        }
                        list.get(position).setIs_choose(true);
                    } else {
                        if (list.get(position).isIs_choose()) {
                            list.get(position).setIs_choose(false);
                        } else {
                            // The count covers only items already selected, so with a limit of 3
                            // and three selected, the fourth tap shows the toast and returns
                            // before anything changes or redraws.
                            if (maxChooseNum != 0){
                                int checkNum = 0;
                                for (PickOptionData data : list){
                                    if (data.isIs_choose()){
                                        checkNum += 1;
                                    }
                                }
                                if (checkNum >= maxChooseNum){
                                    Toast.makeText(context,"最多只能选择" + maxChooseNum + "项",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            list.get(position).setIs_choose(true);
                        }
                    }
                    // Redraws before any reporting, so the new flags show even when the
                    // empty-selection check below returns early.
                    adapter.notifyDataSetChanged();
                    // Without the button, a click in checkbox mode also reports and closes, so
                    // only one toggle is taken. If a toggle leaves nothing selected and isChoose
                    // is true, the toast shows and the dialog stays.
                    if (!isShowbt && listener != null) {
                        List<PickOptionData> return_list = new ArrayList<>();
                        for (PickOptionData data : list) {
                            if (data.isIs_choose()) {
                                return_list.add(data);
                            }
                        }
                        if (isChoose && return_list.size() == 0) {
                            Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listener.pickOption(return_list);
                        dialog.dismiss();
                    }
                }
            });

            if (isShowbt) {
                Button bt_finish = layout.findViewById(R.id.bt_finish);
                bt_finish.setVisibility(View.VISIBLE);
                bt_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            List<PickOptionData> return_list = new ArrayList<>();
                            for (PickOptionData data : list) {
                                if (data.isIs_choose()) {
                                    return_list.add(data);
                                }
                            }
                            // Same empty-selection gate as the immediate path; with a null
                            // listener the button dismisses without any check.
                            if (isChoose && return_list.size() == 0) {
                                Toast.makeText(context, "请至少选择一项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            listener.pickOption(return_list);
                        }
                        dialog.dismiss();
                    }
                });
            }

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sets the width to the full display width. Height is left as laid out for up to 8
            // items; 9 or more cap it at R.dimen.dialog_max_ht.
            lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
            if (list.size() > 8) {
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dialog_max_ht);
            }
            dialog.getWindow().setAttributes(lp);


            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Receives the selected items in list order; the list can be empty only when isChoose was set
     * to false.
     */
    public interface PickOptionInterface {
        void pickOption(List<? extends PickOptionData> arrayList);
    }

}
