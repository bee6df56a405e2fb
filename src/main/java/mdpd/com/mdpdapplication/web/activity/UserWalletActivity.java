/*
 * Shows the signed-in user's wallet: the balance, the withdrawable cash, whether a payout account
 * is saved and the service-charge rate. It also lets the user save an Alipay name and account and
 * ask for a withdrawal. initData fetches the user (actType 176) and, only after that succeeds, the
 * system settings (actType 168). Both results are kept in the user and system_set fields, which
 * reflect and the dialogs read later. A successful withdrawal reloads through initData, and so
 * does pull-to-refresh.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.math.BigDecimal;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.utils.TextViewUtil;
import mdpd.com.mdpdapplication.view.CashAmountDailog;
import mdpd.com.mdpdapplication.view.FeeDialog;

public class UserWalletActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.tv_cash_amount)
    TextView tv_cash_amount;
    @BindView(R.id.tv_withawable_amount)
    TextView tv_withawable_amount;
    @BindView(R.id.tv_alipay_account)
    TextView tv_alipay_account;
    @BindView(R.id.tv_cash)
    TextView tv_cash;
    /**
     * Holds an empty User until initData replaces it with the server's copy. createDialog's
     * success path also writes the new account fields into it, so reflect accepts the account
     * without a reload.
     */
    private User user=new User();
    /**
     * Replaced by the settings response in initData's nested call. Its single-withdrawal limit is
     * read both by feeDialog's onSure check and by its text watcher.
     */
    private System_set system_set=new System_set();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_wallet_activity);
        ButterKnife.bind(this);
        initUI();
    }
    /**
     * Opens the Alipay dialog filled in with the cached name and account. The name must be
     * non-empty, and the account must be non-empty and either a mobile number or an email by
     * CheckUtil's rules before the 143 request is sent.
     */
    private void createDialog(){
        new CashAmountDailog.Builder(this,new CashAmountDailog.payListener() {
            @Override
            public void payListener(EditText name,EditText account,DialogInterface dialog) {
                if(CheckUtil.isEmpty(name.getText().toString())){
                    showMsg("请输入姓名");
                    return;
                }
                if(CheckUtil.isEmpty(account.getText().toString())){
                    showMsg("请输入支付宝账户");
                    return;
                }
                if(!CheckUtil.isMobile(account.getText().toString())&&!CheckUtil.isEmail(account.getText().toString())){
                    showMsg("请输入正确的支付宝账户");
                    return;
                }
                final UserReq req=new UserReq();
                req.actType="143";
                req.user_id=new SPUtils(UserWalletActivity.this).getString("user_id");
                req.token=new SPUtils(UserWalletActivity.this).getString("token");
                req.account_number=account.getText().toString();
                req.real_name=name.getText().toString();
                // The signature is the MD5 of actType, from, token and user_id joined in that
                // order with a fixed suffix. from is not set here, so it carries whatever UserReq
                // gives it.
                req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+ "YOUR_SECRET_KEY");
                addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        // Only error code 0000 counts as success. On any other code the dialog
                        // stays open so the user can correct the input, and the server's message
                        // is shown instead.
                        if("0000".equals(baseResp.error)){
                            dialog.dismiss();
                            showMsg("设置成功");
                            tv_alipay_account.setText("已填写");
                            user.setAccount_number(req.account_number);
                            user.setReal_name(req.real_name);
                        }else {
                            showMsg(baseResp.msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }));
            }
        }).setAccount_number(user.getAccount_number()).setReal_name(user.getReal_name()).create().show();
    }
    /**
     * Builds the withdrawal-amount dialog. onSure checks the amount in three steps: at least 10,
     * no more than the user's total_cash, and no more than system_set's single-withdrawal limit.
     * Only then does it close the dialog and send a 161 request.
     */
    private void feeDialog(){
        new FeeDialog.Builder(this).setSureBtton(new FeeDialog.onSureListener() {
            @Override
            public void onSure(EditText amount, final DialogInterface dialog) {
                String money="0.0";
                if(amount!=null&& CheckUtil.isNotEmpty(amount.getText().toString())){
                    String str=amount.getText().toString();
                    // A trailing dot such as "12." would make BigDecimal throw, so a 0 is added to
                    // get "12.0". money stays "0.0" when the field is empty.
                    if(str.matches(".*\\.")){
                        str=str+"0";
                    }
                    money=str;
                }
                // Example: "9.5" gives 10.00 compareTo 9.5 = 1, which is greater than 0, so the
                // amount is rejected. "10" compares as 0 and passes.
                if(amount==null||CheckUtil.isEmpty(amount.getText().toString())||new BigDecimal("10.00").compareTo(new BigDecimal(money))>0){
                    showMsg("提现金额最少10元");
                    return;
                }
               // total_cash is also parsed as a BigDecimal string. With 50 withdrawable and 60
               // requested the comparison is -1, so the request stops here.
               if(new BigDecimal(user.getTotal_cash()).compareTo(new BigDecimal(money))<0){
                   showMsg("提现金额不得超过"+user.getTotal_cash()+"元");
                   return;
               }
                if(new BigDecimal(money).compareTo(new BigDecimal(system_set.getUser_once_getmoney()))>0){
                    showMsg("提款限额单次不超过"+system_set.getUser_once_getmoney()+"元");
                    return;
                }
                dialog.dismiss();
                final UserReq req=new UserReq();
                req.actType="161";
                req.current_user_id=new SPUtils(UserWalletActivity.this).getString("user_id");
                req.token=new SPUtils(UserWalletActivity.this).getString("token");
                // The amount that is signed and sent is the raw field text, not the padded money
                // value.
                req.daw_amount=amount.getText().toString();
                // Uses the same MD5 scheme as createDialog with current_user_id and daw_amount
                // added, so it must run after those fields are set.
                req.secret_key= MD5.md5(req.actType+req.from+req.token+req.current_user_id+req.daw_amount+"YOUR_SECRET_KEY");
                addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onSuccess(BaseResp baseResp) {
                        if("0000".equals(baseResp.error)){
                            showMsg("提现申请成功，请等待");
                            // Reloads the user, so the displayed amounts and the cached total_cash
                            // come from the server after the request.
                            initData();
                        }else {
                            showMsg(baseResp.msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }));
            }
        }).setImage_amount(user.getTotal_cash()).setTitle("请输入提现的金额").setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Warns while the user types if the amount is over the single-withdrawal limit. It
            // only shows a message and never blocks input; the enforcing check is in onSure. It
            // uses the same trailing-dot padding.
            @Override
            public void afterTextChanged(Editable s) {
                String ss="0.0";
                if(s!=null&&CheckUtil.isNotEmpty(s.toString())){
                    String str=s.toString();
                    if(str.matches(".*\\.")){
                        str=str+"0";
                    }
                    ss=str;
                }
                if(CheckUtil.isNotEmpty(ss)&&new BigDecimal(ss).compareTo(new BigDecimal(system_set.getUser_once_getmoney()))>0){
                    showMsg("提款限额单次不超过"+system_set.getUser_once_getmoney()+"元");
                }
            }
        }).create().show();
    }
    /**
     * Turns the refresh spinner on and loads the user, then renders the balance and withdrawable
     * amounts. The settings request is made only after a 0000 user response, so otherwise
     * system_set keeps its previous value.
     */
    private void initData(){
        swipe_user.setRefreshing(true);
        UserReq req=new UserReq();
        req.actType="176";
        req.current_user_id=new SPUtils(UserWalletActivity.this).getString("user_id");
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onSuccess(ResultOneResp<User> userResultOneResp) {
                swipe_user.setRefreshing(false);
                if("0000".equals(userResultOneResp.error)){
                    user=userResultOneResp.value;
                    TextViewUtil.setTextSize(tv_cash_amount,"¥"+CommonUtil.getMoney(userResultOneResp.value.getBalance()),0.47f,0,1);
                    TextViewUtil.setTextSize(tv_withawable_amount,"¥"+CommonUtil.getMoney(userResultOneResp.value.getTotal_cash()),0.47f,0,1);
                    if(CheckUtil.isNotEmpty(userResultOneResp.value.getAccount_number())){
                        tv_alipay_account.setText("已填写");
                    }
                    BaseReq req1=new BaseReq();
                    req1.actType="168";
                    addSubscription(apiService.systemSetInfo(req1), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<System_set>>() {
                        @Override
                        public void onCompoleted() {

                        }

                        @Override
                        public void onSuccess(ResultOneResp<System_set> system_setResultOneResp) {
                            system_set=system_setResultOneResp.value;
                            // A nonzero spread_type selects the agent rate. Otherwise the locally
                            // stored sex picks the rate: 1 gives the man rate, and any other value
                            // gives the woman rate.
                            if(user.getSpread_type()!=0){
                                tv_cash.setText("金额进账3天内没人举报你即可提现，提现将收取"+system_set.getAgent_service_charge()+"%手续费");
                            }else {
                                if(new SPUtils(UserWalletActivity.this).getInt("sex")==1){
                                    tv_cash.setText("金额进账3天内没人举报你即可提现，提现将收取"+system_set.getMan_service_charge()+"%手续费");
                                }else {
                                    tv_cash.setText("金额进账3天内没人举报你即可提现，提现将收取"+system_set.getWoman_service_charge()+"%手续费");
                                }
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    }));
                }else {
                    showMsg(userResultOneResp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Clears the spinner when the request fails. On a response, the spinner is cleared
                // at the top of onSuccess instead, whatever the error code.
                swipe_user.setRefreshing(false);
            }
        }));
    }
    /**
     * Sets the title, registers this activity as the refresh listener and starts the first load.
     */
    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("我的钱包");
        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);
        initData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_alipay:
                createDialog();
                break;
            case R.id.bt_reflect:
                reflect();
                break;
        }
    }

    /**
     * Checks the withdraw button's conditions before the amount dialog opens: a saved account
     * number and at least 10 in total_cash. For example, total_cash 8.50 gives 10.00 compareTo
     * 8.50 = 1, so the minimum-amount message is shown.
     */
    private void reflect() {
        if(CheckUtil.isEmpty(user.getAccount_number())){
            showMsg("请先填写支付宝姓名和账户");
            return;
        }
        if(new BigDecimal("10.00").compareTo(new BigDecimal(user.getTotal_cash()))>0){
            showMsg("至少10元才可以提款");
            return;
        }
        feeDialog();
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
