/*
 * Payment-method dialog. Its Builder takes an amount, fetches the user's balance from the
 * user-info API, and then builds a dialog that shows the amount and three selectable rows. The
 * chosen pay type is reported through payListener. show() must come after setAmount: it signs a
 * request from the stored user_id and token, and only on a successful response does it store the
 * returned total cash as the balance and call create().show() on the main thread. Inside create(),
 * one shared slot holds the selected type (1, 2 or 3), which the row listeners write and the
 * confirm button reads.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.APIService;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.RetrofitManager;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayAmountDailog extends Dialog {

    public PayAmountDailog(@NonNull Context context) {
        super(context);
    }

    public PayAmountDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PayAmountDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder{
        /**
         * Obtained when the Builder is constructed and used by show() for the user-info request.
         */
        protected APIService apiService = RetrofitManager.getAPIService();
        private String amount;
        private Context context;
        private String balance;
        /**
         * Created lazily by addSubscription and shared by every request this Builder starts, so
         * onUnsubscribe can stop them together.
         */
        private CompositeSubscription mCompositeSubscription;
        public Builder(Context context,payListener payListener) {
            this.context=context;
            this.payListener=payListener;
        }

        /**
         * Subscribes on the io scheduler and delivers on the Android main thread, which is what
         * lets the callbacks in show() build and show views; the subscription is kept so that
         * cancelling can stop it.
         */
        public void addSubscription(Observable observable, Subscriber subscriber) {
            if (mCompositeSubscription == null) {
                mCompositeSubscription = new CompositeSubscription();
            }
            mCompositeSubscription.add(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber));
        }

        public void onUnsubscribe() {
            if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
                mCompositeSubscription.unsubscribe();
            }
        }
        private payListener payListener;
        /**
         * Builds a new dialog from the current amount and balance, both formatted by
         * CommonUtil.getMoney, so setAmount must be called first and the balance must already be
         * filled in, as show() does before calling this.
         */
        public PayAmountDailog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pay_amount_dialog, null);
            PayAmountDailog dailog=new PayAmountDailog(context,R.style.Dialog);
            dailog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_amount = layout.findViewById(R.id.tv_amount);
            tv_amount.setText(CommonUtil.getMoney(amount));
            TextView tv_balance_msg = layout.findViewById(R.id.tv_balance_msg);
            tv_balance_msg.setText("余额支付(¥"+CommonUtil.getMoney(balance)+")");
            RelativeLayout rl_webchat = layout.findViewById(R.id.rl_webchat);
            final ImageView iv_web = layout.findViewById(R.id.iv_web);
            RelativeLayout rl_alipay = layout.findViewById(R.id.rl_alipay);
            final ImageView iv_alipay = layout.findViewById(R.id.iv_alipay);
            RelativeLayout rl_balance = layout.findViewById(R.id.rl_balance);
            final ImageView iv_balance = layout.findViewById(R.id.iv_balance);
            ImageView iv_balance_icon = layout.findViewById(R.id.iv_balance_icon);
            // A one-element array rather than an int, because the anonymous listeners can only
            // capture effectively final locals yet must change the selection; it starts at 1, the
            // first row's type.
            final int[] pay_type = {1};
            // Each row listener sets its type, marks its own row with the selected icon and resets
            // the other two rows to the normal icon.
            rl_webchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay_type[0] =1;
                    iv_web.setImageResource(R.mipmap.info_choose_select_icon);
                    iv_alipay.setImageResource(R.mipmap.info_choose_normal_icon);
                    iv_balance.setImageResource(R.mipmap.info_choose_normal_icon);
                }
            });
            rl_alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pay_type[0] =2;
                    iv_alipay.setImageResource(R.mipmap.info_choose_select_icon);
                    iv_web.setImageResource(R.mipmap.info_choose_normal_icon);
                    iv_balance.setImageResource(R.mipmap.info_choose_normal_icon);
                }
            });
            Button bt_sure = layout.findViewById(R.id.bt_sure);
            // With no payListener the confirm button gets no click handler. The callback receives
            // the current type and the dialog, and the dialog stays open unless the callback
            // dismisses it.
            if (payListener!=null){
                bt_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            payListener.payListener(pay_type[0],dailog);
                    }
                });
            }
            ImageView iv_close=layout.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dailog.dismiss();
                }
            });
            // The balance row gets a click listener, and so can be chosen as type 3, only when
            // CommonUtil.compareTo(balance, amount) returns zero or more; otherwise only its icon
            // and text color change and it cannot be selected.
            if (CommonUtil.compareTo(balance,amount)>=0){
                iv_balance_icon.setImageResource(R.mipmap.info_balance_icon);
                tv_balance_msg.setTextColor(Color.parseColor("#405563"));
                rl_balance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay_type[0] =3;
                        iv_balance.setImageResource(R.mipmap.info_choose_select_icon);
                        iv_web.setImageResource(R.mipmap.info_choose_normal_icon);
                        iv_alipay.setImageResource(R.mipmap.info_choose_normal_icon);
                    }
                });
            }else {
                iv_balance_icon.setImageResource(R.mipmap.info_litter_balance_icon);
                tv_balance_msg.setTextColor(Color.parseColor("#B1BDCA"));
            }
            dailog.setContentView(layout);
            // Dialog calls this only on cancel, for example the back key, and not on the dismiss()
            // from iv_close or from the callback.
            dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onUnsubscribe();
                }
            });
            return  dailog;
        }
        public Builder setAmount(String amount){
            this.amount=amount;
            return this;

        }
        public Builder setBalance(String balance){
            this.balance=balance;
            return this;
        }

        /**
         * The secret_key is an MD5 of actType, from, token, user_id and a fixed key concatenated
         * in that order, so changing the order or any field changes the signature.
         */
        public void show() {
            UserReq req = new UserReq();
            req.actType = "112";
            req.user_id = new SPUtils(context).getString("user_id");
            req.token = new SPUtils(context).getString("token");
            req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_API_SECRET_KEY");
            addSubscription(apiService.userInfo(req),
                    new SubscriberCallBack<ResultOneResp<User>>(new ApiCallBack<ResultOneResp<User>>() {
                        @Override
                        public void onSuccess(ResultOneResp<User> userResultOneResp) {
                            setBalance(userResultOneResp.value.getTotal_cash());
                            create().show();
                        }

                        @Override
                        public void onFailure(int resultCode, String error) {
                        }

                        @Override
                        public void onCompoleted() {

                        }
                    }));
        }

    }
    /**
     * Receives the selected type (1, 2 or 3, as set by the rows in create()) together with the
     * dialog, so the implementation decides when to close it.
     */
    public interface payListener{
        void payListener(int payType,DialogInterface dailog);
    }
}
