/*
 * Builds a cancelable dialog holding a single text item, anchored to the bottom of the window and
 * as wide as the display. Clicking the text dismisses the dialog and then forwards the click to a
 * DialogInterface listener.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.CheckUtil;

public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ReportDialog getProgress(Context context,String text,DialogInterface.OnClickListener onClickListener) {
        final ReportDialog dialog = new ReportDialog(context, R.style.custom_dialog2);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.report_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_report=layout.findViewById(R.id.tv_report);
        // Null or empty text leaves the layout's own text in place.
        if (CheckUtil.isNotEmpty(text)){
            tv_report.setText(text);
        }
        // Without a listener, tapping the text does nothing; with one, the dialog is dismissed
        // first and the listener then receives it with BUTTON_POSITIVE.
        if(onClickListener!=null){
            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    onClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Bottom gravity together with the full-display width set below makes the dialog span the
        // bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = window.getAttributes();
        //获取当前窗口的管理类，再用getDefaultDisplay()获取当前的宽和高
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();//设置dialog宽度为屏幕的宽度
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
