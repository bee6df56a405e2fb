/*
 * Builds a dialog offering a pay action, a member action and a cancel button, each with optional
 * text. create() fills in only the texts that are non-empty and otherwise leaves the layout's own
 * text. It attaches the pay and member handlers only when their listeners were set. The cancel
 * button always gets a handler: the caller's listener if one exists, otherwise a plain dismiss.
 * Setting show_member to false hides the member row.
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
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.CheckUtil;

public class UserPaySeeDialog extends Dialog {


    public UserPaySeeDialog(@NonNull Context context) {
        super(context);
    }

    public UserPaySeeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UserPaySeeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String payMessage;
        private String memberMessage;
        private String cancelButtonText;
        private String payamount;
        private DialogInterface.OnClickListener payListener;
        private DialogInterface.OnClickListener memberListener;
        private DialogInterface.OnClickListener cancelListener;
        /**
         * Defaults to true, so the member row shows unless setShow_member(false) is called.
         */
        private boolean show_member = true;

        public Builder(Context context) {
            this.context = context;
        }

        public UserPaySeeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.user_pay_see_dialog, null);
            final UserPaySeeDialog dialog = new UserPaySeeDialog(context, R.style.Dialog);
            // The layout is added here and set again as the content view at the end of create(),
            // the second time without these layout params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (CheckUtil.isNotEmpty(title)) {
                TextView textView = layout.findViewById(R.id.tv_title);
                textView.setText(title);
            }
            if (CheckUtil.isNotEmpty(message)) {
                TextView textView = layout.findViewById(R.id.tv_message);
                textView.setText(message);
            }
            // The pay view is looked up even when payMessage is empty, because the click handler
            // below may still be attached to it.
            TextView tv_pay_message = layout.findViewById(R.id.pay_message);
            if (CheckUtil.isNotEmpty(payMessage)) {
                tv_pay_message.setText(payMessage);
            }
            // Both action listeners receive BUTTON_POSITIVE, so a shared listener cannot tell them
            // apart by that argument. Neither handler dismisses the dialog.
            if (payListener != null) {
                tv_pay_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            TextView tv_member_message = layout.findViewById(R.id.member_message);
            if (CheckUtil.isNotEmpty(memberMessage)) {
                tv_member_message.setText(memberMessage);
            }
            if (memberListener != null) {
                tv_member_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        memberListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            Button button = layout.findViewById(R.id.bt_cancel);
            if (CheckUtil.isNotEmpty(cancelButtonText)) {
                button.setText(cancelButtonText);
            }
            // A caller-supplied cancel listener replaces the default dismiss entirely, so it must
            // close the dialog itself if needed. It too is passed BUTTON_POSITIVE, not
            // BUTTON_NEGATIVE.
            if (cancelListener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // GONE removes the row from the layout so it takes no space. A handler set on it stays
            // attached but cannot be tapped.
            if (!show_member) {
                layout.findViewById(R.id.ll_member).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPayMessage(String payMessage) {
            this.payMessage = payMessage;
            return this;
        }

        public Builder setMemberMessage(String memberMessage) {
            this.memberMessage = memberMessage;
            return this;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setPayamount(String payamount) {
            this.payamount = payamount;
            return this;
        }

        public Builder setPayListener(DialogInterface.OnClickListener payListener) {
            this.payListener = payListener;
            return this;
        }

        public Builder setMemberListener(DialogInterface.OnClickListener memberListener) {
            this.memberListener = memberListener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setShow_member(boolean show_member) {
            this.show_member = show_member;
            return this;
        }

        /**
         * Same effect as calling setCancelButtonText and then setCancelListener.
         */
        public Builder setCancelListener(String msg, DialogInterface.OnClickListener cancelListener) {
            this.cancelButtonText = msg;
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Same effect as calling setMemberMessage and then setMemberListener.
         */
        public Builder setMemberListener(String msg, DialogInterface.OnClickListener memberListener) {
            this.memberMessage = msg;
            this.memberListener = memberListener;
            return this;
        }

        /**
         * Same effect as calling setPayMessage and then setPayListener.
         */
        public Builder setPayListener(String msg, DialogInterface.OnClickListener payListener) {
            this.payMessage = msg;
            this.payListener = payListener;
            return this;
        }
    }

}
