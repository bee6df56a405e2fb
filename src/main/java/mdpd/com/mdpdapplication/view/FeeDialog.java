/*
 * Builds an amount-entry dialog from a fixed layout with an optional title, a prefilled amount, an
 * optional TextWatcher and confirm and cancel buttons. Builder settings are read only in create,
 * which wires the views once. Cancelling always goes through Dialog.cancel, so one
 * OnCancelListener covers both the button and back, and the cancel listener receives
 * BUTTON_NEGATIVE. Confirm without a listener just dismisses.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;

/**
 * Amount input dialog. Confirm hands the EditText to onSure without dismissing, so the listener
 * checks the amount and closes the dialog itself.
 */
public class FeeDialog extends Dialog {
    public FeeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title, image_amount;
        private onSureListener sureListener;
        private DialogInterface.OnClickListener cancelListener;
        private TextWatcher textWatcher;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The current amount, filled into the input.
         */
        public Builder setImage_amount(String image_amount) {
            this.image_amount = image_amount;
            return this;
        }

        /**
         * Without a listener, the confirm button only dismisses.
         */
        public Builder setSureBtton(onSureListener listener) {
            this.sureListener = listener;
            return this;
        }

        /**
         * Called when the dialog is cancelled, by its cancel button or by back.
         */
        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        public FeeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FeeDialog dialog = new FeeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.fee_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // An empty title keeps the title text from the layout, unlike ConfirmDialog, which
            // hides it.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            }
            final EditText et_amount = layout.findViewById(R.id.et_amount);
            if (!TextUtils.isEmpty(image_amount)) {
                et_amount.setText(image_amount);
                // The cursor moves to the end of the prefilled amount so typing appends. For
                // example, "12.5" puts it at index 4.
                et_amount.setSelection(image_amount.length());
            }
            // The watcher is added after the prefill, so it does not see that initial setText.
            if (textWatcher != null) {
                et_amount.addTextChangedListener(textWatcher);
            }
            layout.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sureListener != null) {
                        // The listener gets the live EditText rather than a copied string, so it
                        // reads the text as it is at tap time and can also change it.
                        sureListener.onSure(et_amount, dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cancel is used rather than dismiss so the OnCancelListener below also runs
                    // for this button.
                    dialog.cancel();
                }
            });
            // With no cancel listener, cancelling only closes the dialog.
            if (cancelListener != null) {
                dialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // The wrapped listener receives the dialog as a DialogInterface and
                        // BUTTON_NEGATIVE, the same code ConfirmDialog gives its cancel button.
                        cancelListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            return dialog;
        }
    }

    /**
     * Receives the amount field and the dialog, which is still open.
     */
    public interface onSureListener {
        void onSure(EditText editText, DialogInterface dialog);
    }
}
