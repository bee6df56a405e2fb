/*
 * Builds, without showing, a dialog with a text field, a confirm button and two dismiss controls.
 * Confirm hands the EditText and the dialog to sendListener, which reads the text and decides
 * whether to close.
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
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

public class SendSocialDialog extends Dialog{

    public SendSocialDialog(@NonNull Context context) {
        super(context);
    }

    public SendSocialDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SendSocialDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * sendListener must be non-null because the confirm click calls it directly; the caller shows
     * the returned dialog.
     */
    public static SendSocialDialog getProgress(Context context,sendListener sendListener){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.send_social_dialog, null);
        SendSocialDialog dailog=new SendSocialDialog(context, R.style.Dialog);
        dailog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText et_social = layout.findViewById(R.id.et_social);
        Button bt_sure = layout.findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendListener.send(et_social,dailog);
            }
        });
        // Both iv_close and tv_cancel only dismiss, so neither of them reaches sendListener.
        ImageView iv_close=layout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();
            }
        });
        TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();
            }
        });
        return  dailog;
    }
    /**
     * Receives the field rather than its text, so the implementation can read it and keep the
     * dialog open simply by not dismissing it.
     */
    public interface sendListener{
        void send(EditText editText,DialogInterface dialogInterface);
    }
}
