/*
 * Builds, without showing, a dialog with an amount field, a confirm button and a close icon;
 * confirm passes the EditText and the dialog to sendListener, and close dismisses.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class RedAmountDialog extends Dialog{

    public RedAmountDialog(@NonNull Context context) {
        super(context);
    }

    public RedAmountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public RedAmountDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The caller must call show() on the result, and sendListener must be non-null because each
     * confirm click calls it directly.
     */
    public static RedAmountDialog getProgress(Context context,sendListener sendListener){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.red_amount_dialog, null);
        RedAmountDialog dailog=new RedAmountDialog(context, R.style.Dialog);
        dailog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        final  EditText et_amount = layout.findViewById(R.id.et_amount);
        // The field is passed to CommonUtil.setDecimalNumber once, before the dialog is returned.
        CommonUtil.setDecimalNumber(et_amount);
        Button bt_sure = layout.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendListener.send(et_amount,dailog);
            }
        });
        ImageView iv_close=layout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();
            }
        });
        return  dailog;
    }
    /**
     * Gets the field itself rather than its text, so the implementation reads the input and
     * decides whether to dismiss the dialog.
     */
    public interface sendListener{
        void send(EditText editText,DialogInterface dialogInterface);
    }
}
