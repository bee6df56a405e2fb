/*
 * Builds a dialog with two input fields, prefilled from the builder's real_name and
 * account_number, plus a confirm button and a close icon. Builder.create inflates
 * R.layout.cash_amount_dialog with the R.style.Dialog theme. The confirm button hands both
 * EditText views and the dialog to payListener, which reads the input and decides whether to
 * dismiss; the close icon only dismisses.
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
import mdpd.com.mdpdapplication.utils.CheckUtil;

public class CashAmountDailog extends Dialog {



    public CashAmountDailog(@NonNull Context context) {
        super(context);
    }

    public CashAmountDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CashAmountDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder{
        private Context context;
        private payListener payListener;
        public String real_name;
        public String account_number;

        /**
         * listener may be null, in which case the confirm button gets no click handler and does
         * nothing when tapped.
         */
        public Builder(Context context , payListener listener) {
            this.context = context;
            this.payListener = listener;
        }

        public Builder setReal_name(String realName){
            this.real_name = realName;
            return this;
        }

        public Builder setAccount_number(String accountNumber){
            this.account_number = accountNumber;
            return this;
        }

        public CashAmountDailog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 这里自定义对话框布局文件
            View layout = inflater.inflate(R.layout.cash_amount_dialog, null);
            final CashAmountDailog dialog = new CashAmountDailog(context, R.style.Dialog);

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final EditText et_name = layout.findViewById(R.id.et_name);
            if (CheckUtil.isNotEmpty(real_name)){
                et_name.setText(real_name);
                // Moves the cursor to the end of the prefilled text so typing continues after it;
                // prefilling happens only when CheckUtil.isNotEmpty accepts the value, for both
                // fields.
                et_name.setSelection(real_name.length());
            }
            final EditText et_account = layout.findViewById(R.id.et_account);
            if(CheckUtil.isNotEmpty(account_number)){
                et_account.setText(account_number);
                et_account.setSelection(account_number.length());
            }
            if (payListener != null){
                Button button = layout.findViewById(R.id.bt_sure);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the views rather than strings, so the listener sees whatever the
                        // user has typed at the moment of the tap; the dialog stays open unless
                        // the listener dismisses it.
                        payListener.payListener(et_name,et_account,dialog);
                    }
                });
            }

            ImageView iv_close = layout.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * Callback for the confirm button; it receives the name field, then the account field, then
     * the dialog as a DialogInterface.
     */
    public interface payListener{
        void payListener(EditText realText , EditText accountText, DialogInterface dialog);
    }

}
