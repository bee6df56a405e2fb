/*
 * Lets the user pick a membership plan and pay for it with WeChat Pay or Alipay. initUI loads the
 * plan list and a visit-count setting, item taps move the single is_choose flag, and choosePay
 * records the payment method in pay_type. open signs an order request for the chosen plan and, on
 * a 0000 reply, passes the returned payment parameters to WeChat or Alipay. Alipay's result comes
 * back through mHandler and WeChat's through an EventBus BaseResp filtered by the extData tag;
 * both close the screen on success.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.resp.MemberMealConfig;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.PayResult;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.adapter.OpenMemberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通会员（新会员价，buy_type 10；续费见 RenewMemberActivity）
 */
public class OpenMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message what-code that tags an Alipay result posted from the payment thread; mHandler
     * ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 162;
    ImageView iv_webchat_pay;
    ImageView iv_alipay;
    RecyclerView recyler_member;
    Button bt_open;
    TextView tv_visit_count;
    private OpenMemberAdapter adapter;
    /**
     * Shared with the adapter: onSuccess replaces it with the server list and passes that same
     * list to setNewData, so the click listener and open read the very objects the grid shows.
     */
    private List<MemberMealConfig> list_meal = new ArrayList<>();
    private IWXAPI wx_api;
    private String relation_user_id;
    /**
     * Payment method: 1 selects WeChat, 2 Alipay; WeChat is the default until choosePay changes
     * it.
     */
    private int pay_type = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showMsg("开通成功");
                    finish();
                } else {
                    showMsg("支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew_member_activity);
        initUI();
    }

    private void initUI() {
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("开通会员");
        iv_webchat_pay = findViewById(R.id.iv_webchat_pay);
        iv_alipay = findViewById(R.id.iv_alipay);
        recyler_member = findViewById(R.id.recyler_member);
        bt_open = findViewById(R.id.bt_open);
        tv_visit_count = findViewById(R.id.tv_visit_count);
        bt_open.setText("立即开通");

        wx_api = WXAPIFactory.createWXAPI(this, null);
        wx_api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        relation_user_id = getIntent().getStringExtra("relation_user_id");
        adapter = new OpenMemberAdapter(R.layout.open_member_item, list_meal, this);
        recyler_member.setAdapter(adapter);
        // Single-choice selection: every plan is cleared and only the tapped position is flagged,
        // then the whole grid is redrawn, so at most one meal has is_choose true for open to find.
        recyler_member.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (MemberMealConfig meal : list_meal) {
                    meal.setIs_choose(false);
                }
                list_meal.get(position).setIs_choose(true);
                adapter.notifyDataSetChanged();
            }
        });

        BaseReq req = new BaseReq();
        req.actType = "146";
        // The signature is an MD5 over actType, from and a fixed suffix concatenated in this
        // order; changing the order or the fields changes the digest.
        req.secret_key = MD5.md5(req.actType + req.from + "SECRET_KEY_PLACEHOLDER");
        addSubscription(apiService.memberConfigList(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<MemberMealConfig>>() {
            @Override
            public void onSuccess(ResultListResp<MemberMealConfig> resp) {
                // A null or empty list returns early with nothing selected, so open finds no
                // chosen plan and does nothing.
                if (resp.list == null || resp.list.size() == 0) {
                    return;
                }
                list_meal = resp.list;
                // Preselects the first plan so open has an order target even if the user never
                // taps one.
                list_meal.get(0).setIs_choose(true);
                // Span count equals the number of plans, putting them all in one row; for example
                // three plans give three equal columns.
                recyler_member.setLayoutManager(new GridLayoutManager(OpenMemberActivity.this, list_meal.size(), GridLayoutManager.VERTICAL, false));
                adapter.setNewData(list_meal);
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));

        BaseReq request = new BaseReq();
        request.actType = "168";
        addSubscription(apiService.systemSetInfo(request), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<System_set>>() {
            @Override
            public void onSuccess(ResultOneResp<System_set> resp) {
                tv_visit_count.setText("每天" + resp.value.getVip_visit_count() + "次免费机会查看付费相册或社交账户");
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * Stores the method for open and swaps the two check icons so exactly one looks selected: 1
     * lights the WeChat icon, 2 the Alipay icon.
     */
    private void choosePay(int pay_type) {
        this.pay_type = pay_type;
        iv_webchat_pay.setImageResource(pay_type == 1 ? R.mipmap.open_selected_icon : R.mipmap.open_normal_icon);
        iv_alipay.setImageResource(pay_type == 2 ? R.mipmap.open_selected_icon : R.mipmap.open_normal_icon);
    }

    /*下单：162 支付宝，167 微信*/
    private void open() {
        final PayReq req = new PayReq();
        // The first plan with is_choose set supplies relation_id and its new-member price;
        // relation_id stays null while no plan is flagged, which is the case until the plan list
        // has loaded.
        for (MemberMealConfig meal : list_meal) {
            if (meal.isIs_choose()) {
                req.relation_id = meal.getId() + "";
                req.buy_amount = meal.getNew_member_amount();
                break;
            }
        }
        if (req.relation_id == null) {
            return;
        }
        req.actType = pay_type == 1 ? "167" : "162";
        req.token = new SPUtils(this).getString("token");
        req.buy_type = "10";
        req.current_user_id = new SPUtils(this).getString("user_id");
        // When Globals.REAL_AMOUNT is false the plan price is replaced by 0.01 before signing, so
        // the signature covers the amount actually sent.
        if (!Globals.REAL_AMOUNT) {
            req.buy_amount = "0.01";
        }
        req.relation_user_id = relation_user_id;
        // Chains actType, from, token, relation_id, buy_type, current_user_id, buy_amount and a
        // fixed suffix in this order, so it must be computed after every one of those fields is
        // final.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.relation_id + req.buy_type + req.current_user_id + req.buy_amount + "SECRET_KEY_PLACEHOLDER");
        progress.setMessage("加载中...");
        progress.show();
        // The button stays unclickable while the order request is pending so a second tap cannot
        // place a second order; both callbacks restore it.
        bt_open.setClickable(false);
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp resp) {
                bt_open.setClickable(true);
                progress.dismiss();
                // Any error code other than 0000 only shows the server message; no payment app is
                // started.
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                } else if (pay_type == 1) {
                    com.tencent.mm.opensdk.modelpay.PayReq wx_req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    wx_req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                    wx_req.partnerId = resp.partnerid;
                    wx_req.prepayId = resp.prepayid;
                    wx_req.nonceStr = resp.noncestr;
                    wx_req.timeStamp = resp.timestamp;
                    wx_req.packageValue = resp.packageValue;
                    wx_req.sign = resp.sign;
                    // This tag comes back in WeChat's PayResp and is what onBaseResp compares, so
                    // the two strings must match.
                    wx_req.extData = "OpenMemberActivity";
                    wx_api.sendReq(wx_req);
                } else {
                    // 支付在后台线程中进行，结果通过mHandler返回
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // payV2 returns the result map once the Alipay flow ends; no view is
                            // touched on this thread, only the message is sent.
                            Map<String, String> result = new PayTask(OpenMemberActivity.this).payV2(resp.value, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                bt_open.setClickable(true);
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(BaseResp baseResp) {
        // Skips every event that is not a WeChat payment response carrying this screen's extData
        // tag, so responses meant for other BaseResp subscribers pass by.
        if (!(baseResp instanceof com.tencent.mm.opensdk.modelpay.PayResp)
                || !"OpenMemberActivity".equals(((com.tencent.mm.opensdk.modelpay.PayResp) baseResp).extData)) {
            return;
        }
        // Math.abs folds negative WeChat codes onto the cases: errCode -2 becomes 2 and shows
        // 取消支付, -1 becomes 1 and shows 支付失败; any other code shows nothing.
        switch (Math.abs(baseResp.errCode)) {
            case 0:
                showMsg("开通成功");
                finish();
                break;
            case 1:
                showMsg("支付失败");
                break;
            case 2:
                showMsg("取消支付");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_open:
                open();
                break;
            case R.id.iv_alipay:
                choosePay(2);
                break;
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.iv_webchat_pay:
                choosePay(1);
                break;
            case R.id.tv_aggreement:
                startActivity(new Intent(this, MemberAgreementActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration stays in place across pauses and is removed in onDestroy, not onPause, so
        // WeChat's result still reaches onBaseResp while this screen is behind the WeChat app; the
        // isRegistered check avoids registering twice on repeated resumes, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wx_api != null) {
            wx_api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
