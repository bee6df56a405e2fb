/*
 * Builds a dialog with an optional title and message and a cancel and a sure button from a fixed
 * layout. The Builder only stores texts and listeners. create inflates the layout, hides an empty
 * title or message and binds each button, so all setters must run before create. A button with no
 * listener just dismisses; a button with a listener passes the dialog and its which code and
 * leaves the dialog open, and this applies to cancel as well.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

/**
 * Two-button confirm dialog, built through Builder. The sure listener closes the dialog itself.
 */
public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title, message;
        private String cancelButtonText, sureButtonText;
        private DialogInterface.OnClickListener cancelListener, sureListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A cancel button that only dismisses.
         */
        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        /**
         * Overwrites any text given by setCancelButtonText. A null listener keeps the dismiss-only
         * behaviour.
         */
        public Builder setCancelButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
            this.cancelButtonText = cancelButtonText;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Its listener receives BUTTON_POSITIVE as which.
         */
        public Builder setSureBtton(String sureButtonText, DialogInterface.OnClickListener listener) {
            this.sureButtonText = sureButtonText;
            this.sureListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            // The layout is inflated with a null parent, so its root's own layout params are
            // dropped and the ones passed to setContentView apply instead.
            View layout = inflater.inflate(R.layout.confirm_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout ll_confirm = layout.findViewById(R.id.ll_confirm);
            // The params copy the box's current ones so its other settings stay, then the width
            // becomes 73% of the screen width. For example, 1080 px gives 788 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ll_confirm.getLayoutParams());
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.73);
            ll_confirm.setLayoutParams(params);

            TextView tv_title = layout.findViewById(R.id.tv_title);
            TextView tv_message = layout.findViewById(R.id.tv_message);
            // A null or empty title hides its view instead of leaving a blank gap, and the message
            // below follows the same rule.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                tv_message.setText(message);
            } else {
                tv_message.setVisibility(View.GONE);
            }
            // Both buttons share one binder and differ only in the which code, so a single
            // listener set on both can tell them apart.
            bind(dialog, layout.findViewById(R.id.bt_cancel), cancelButtonText, cancelListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, layout.findViewById(R.id.bt_sure), sureButtonText, sureListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void bind(final ConfirmDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // Empty text keeps the button label from the layout.
            if (!TextUtils.isEmpty(text)) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When a listener is present the dialog is not dismissed here; closing it is
                    // left to the listener.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
