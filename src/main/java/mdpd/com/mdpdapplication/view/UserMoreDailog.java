/*
 * Builds a bottom sheet with two actions and a cancel entry. create() wires each action only when
 * its listener was set, recolors the two labels so the tapped one stands apart, and hands the
 * dialog to the listener. Only the cancel entry dismisses by itself. After the content is set, the
 * window is pinned to the bottom and stretched to the full display width.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

public class UserMoreDailog extends Dialog {


    public UserMoreDailog(@NonNull Context context) {
        super(context);
    }

    public UserMoreDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserMoreDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener blackerLister;
        private DialogInterface.OnClickListener reportListener;

        public Builder(Context context) {
            this.context = context;
        }

        public UserMoreDailog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.user_more_dialog, null);
            final UserMoreDailog dialog = new UserMoreDailog(context, R.style.Dialog);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView tv_blacker = layout.findViewById(R.id.tv_blacker);
            final TextView tv_report = layout.findViewById(R.id.tv_report);
            //拉黑
            if (blackerLister!=null){
                // With no listener set, the label gets no click handler and taps do nothing. A tap
                // sets this label to one color and the other label to the color cancel uses, then
                // reports BUTTON_POSITIVE. The report action passes the same constant, so the two
                // are told apart only by which listener runs.
                tv_blacker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_blacker.setTextColor(Color.parseColor("#FF4E6E"));
                        tv_report.setTextColor(Color.parseColor("#405563"));
                        // The dialog stays open; the listener must dismiss it if needed.
                        blackerLister.onClick(dialog,DialogInterface.BUTTON_POSITIVE);

                    }
                });
            }
            //举报
            if (reportListener!=null){
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_report.setTextColor(Color.parseColor("#FF4E6E"));
                        tv_blacker.setTextColor(Color.parseColor("#405563"));
                        reportListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            //取消
            TextView tv_cancecl = layout.findViewById(R.id.tv_cancecl);
            tv_cancecl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both labels return to the resting color before dismissing, so a dialog
                    // object shown again starts with no action marked.
                    tv_report.setTextColor(Color.parseColor("#405563"));
                    tv_blacker.setTextColor(Color.parseColor("#405563"));
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // The window is read after setContentView, and its attributes are written back with
            // setAttributes so the new width takes effect.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//此处可以设置dialog显示的位置
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the display width in pixels, and the gravity above keeps the sheet at the
            // bottom, centered.
            params.width = window.getWindowManager().getDefaultDisplay().getWidth();  //设置dialog宽度为屏幕的宽度
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public Builder setBlackerLister(DialogInterface.OnClickListener blackerLister) {
            this.blackerLister = blackerLister;
            return this;
        }

        public Builder setReportListener(DialogInterface.OnClickListener reportListener) {
            this.reportListener = reportListener;
            return this;
        }
    }
}
