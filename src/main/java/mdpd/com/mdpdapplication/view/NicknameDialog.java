/*
 * Builds a profile dialog from a fixed layout with a nickname, QQ and WeChat rows, two action
 * buttons and a cancel text. The Builder setters only store values, and create fills the views and
 * wires the clicks. A row whose number is empty is hidden. Both action buttons report
 * BUTTON_POSITIVE, so one listener shared by both cannot tell them apart.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

/**
 * Shows a user's nickname, QQ and WeChat, with report and send-mine actions. The action listeners
 * close the dialog themselves.
 */
public class NicknameDialog extends Dialog {
    public NicknameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String nickName, qqnumber, webchatnumber;
        private DialogInterface.OnClickListener reportListener, sendListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setQqnumber(String qqnumber) {
            this.qqnumber = qqnumber;
            return this;
        }

        public Builder setWebchatnumber(String webchatnumber) {
            this.webchatnumber = webchatnumber;
            return this;
        }

        public Builder setReportListener(DialogInterface.OnClickListener reportListener) {
            this.reportListener = reportListener;
            return this;
        }

        public Builder setSendListener(DialogInterface.OnClickListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public NicknameDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NicknameDialog dialog = new NicknameDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.nickname_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.tv_nickname)).setText(nickName);
            // Each row and its text view are passed together so an empty number hides the whole
            // row rather than showing a blank value.
            show(layout.findViewById(R.id.ll_qq), layout.findViewById(R.id.tv_qq), qqnumber);
            show(layout.findViewById(R.id.ll_webchat), layout.findViewById(R.id.tv_webchat), webchatnumber);
            bind(dialog, layout.findViewById(R.id.bt_report), reportListener);
            bind(dialog, layout.findViewById(R.id.bt_send), sendListener);
            // Cancel always just dismisses and takes no listener.
            layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        private void show(View row, TextView textView, String number) {
            // Null and "" both count as empty here.
            if (TextUtils.isEmpty(number)) {
                row.setVisibility(View.GONE);
            } else {
                // Row visibility is not touched in this branch, so it stays as the layout sets it.
                textView.setText(number);
            }
        }

        private void bind(final NicknameDialog dialog, View view, final DialogInterface.OnClickListener listener) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog stays open after this call until the listener closes it.
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // With no listener, a tap only dismisses, so an unset action still closes
                        // the dialog.
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
