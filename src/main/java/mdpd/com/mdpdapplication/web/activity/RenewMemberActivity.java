/*
 * Shows membership renewal plans and lets the user pick one plan and a payment method. It then
 * asks the backend to create an order and passes the answer to either the WeChat SDK or the Alipay
 * PayTask. initUI loads the plans and a system setting into the views, item taps keep exactly one
 * plan flagged is_choose, and the pay icons set pay_type. The open button calls open(), which
 * dispatches to wechatPay() or alipay(); both build the same signed PayReq. Alipay results return
 * through mHandler on the main thread, while WeChat results arrive as EventBus events handled by
 * onBaseResp and filtered by extData.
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

import butterknife.BindView;
import butterknife.ButterKnife;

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
import mdpd.com.mdpdapplication.web.adapter.RenewMemberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RenewMemberActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_webchat_pay)
    ImageView iv_webchat_pay;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.recyler_member)
    RecyclerView recyler_member;
    private RenewMemberAdapter adapter;
    /**
     * Shared with the adapter once setNewData is called; the is_choose flag on its entries is the
     * only record of the selected plan, and both pay methods read it.
     */
    private List<MemberMealConfig> list_meal = new ArrayList<>();
    private IWXAPI wx_api;

    /**
     * Message.what value used to route the Alipay result from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 162;
    @BindView(R.id.bt_open)
    Button bt_open;
    @BindView(R.id.tv_visit_count)
    TextView tv_visit_count;
    /**
     * Read from the launching Intent in initUI and sent with every pay request; being static, it
     * is shared by all instances of this activity.
     */
    public static String relation_user_id;
    /**
     * 1 selects WeChat and 2 selects Alipay; WeChat is the default until choosePay changes it.
     */
    private int pay_type=1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg("续费成功");
                        finish();
                    } else {
                        showMsg("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Creates an order through payOperate and, when the response error is "0000", passes the
     * returned order string to Alipay on a background thread.
     */
    private void alipay() {
        PayReq req = new PayReq();
        // Takes the first flagged plan; if none is flagged, relation_id and buy_amount keep
        // whatever PayReq starts with.
        for(MemberMealConfig meal:list_meal){
            if(meal.isIs_choose()){
                req.relation_id=meal.getId()+"";
                req.buy_amount = meal.getOld_member_amount();
                break;
            }
        }
        req.actType="162";
        req.token=new SPUtils(this).getString("token");
        req.buy_type="20";
        req.current_user_id=new SPUtils(this).getString("user_id");
        // Runs after the loop, so when REAL_AMOUNT is false the charged amount is always 0.01
        // whichever plan was picked.
        if(!Globals.REAL_AMOUNT){
            req.buy_amount="0.01";
        }
        req.relation_user_id=relation_user_id;
        // The signature is an MD5 of these fields joined in exactly this order plus a fixed key;
        // relation_user_id is not included, and adding or reordering fields changes the hash sent
        // with the request.
        String str=req.actType+req.from+req.token+req.relation_id+req.buy_type+req.current_user_id+req.buy_amount+"SECRET_KEY_PLACEHOLDER";
        req.secret_key= MD5.md5(str);

        progress.setMessage("加载中...");
        progress.show();
        // The button stays disabled until either callback runs, so a second tap cannot start a
        // parallel order.
        bt_open.setClickable(false);
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp resp) {
                bt_open.setClickable(true);
                progress.dismiss();
                if(!"0000".equals(resp.error)){
                    showMsg(resp.msg);
                }else{
                    final String payInfo = resp.value;
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(RenewMemberActivity.this);
                            // payV2 blocks until the user finishes or leaves the payment screen,
                            // which is why it runs off the main thread.
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Hands the result to mHandler, which decides success from
                            // resultStatus.
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 支付在后台线程中进行，结果通过mHandler返回
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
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

    /**
     * Records the choice for open() and moves the selected icon between the two pay options; a
     * value other than 1 or 2 changes pay_type but no icon.
     */
    private void choosePay(int pay_type) {
        this.pay_type = pay_type;
        if(pay_type==1){
            iv_webchat_pay.setImageResource(R.mipmap.open_selected_icon);
            iv_alipay.setImageResource(R.mipmap.open_normal_icon);
        }else if(pay_type==2){
            iv_alipay.setImageResource(R.mipmap.open_selected_icon);
            iv_webchat_pay.setImageResource(R.mipmap.open_normal_icon);
        }
    }

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("续费会员");

        // Kept so wechatPay can send the pay request and onDestroy can detach it.
        wx_api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        wx_api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        relation_user_id=getIntent().getStringExtra("relation_user_id");
        adapter=new RenewMemberAdapter(R.layout.renew_member_item,list_meal,this);
        recyler_member.setAdapter(adapter);
        recyler_member.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the tapped one, so exactly one plan is selected
                // at a time.
                for(MemberMealConfig meal:list_meal){
                    meal.setIs_choose(false);
                }
                MemberMealConfig meal=list_meal.get(position);
                meal.setIs_choose(true);
                adapter.notifyDataSetChanged();
            }
        });

        BaseReq req = new BaseReq();
        req.actType= "146";
        // Unlike the pay requests, this one signs only actType and from with the fixed key.
        req.secret_key=MD5.md5(req.actType+req.from+ "SECRET_KEY_PLACEHOLDER");
        addSubscription(apiService.memberConfigList(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<MemberMealConfig>>() {
            @Override
            public void onSuccess(ResultListResp<MemberMealConfig> resp) {
                // A null list becomes empty, and the first plan is preselected so pressing pay
                // without tapping a plan still has one chosen.
                list_meal=resp.list!=null?resp.list:new ArrayList<MemberMealConfig>();
                if(list_meal!=null&&list_meal.size()>0){
                    list_meal.get(0).setIs_choose(true);
                }
                // One column per plan puts all plans in a single row; for example, three plans
                // give three columns. Math.max keeps the span at 1 for an empty list, because
                // GridLayoutManager rejects a span below 1.
                recyler_member.setLayoutManager(new GridLayoutManager(RenewMemberActivity.this, Math.max(1,list_meal.size()), GridLayoutManager.VERTICAL,false));
                adapter.setNewData(list_meal);
                // Marks loading as finished so the adapter stops asking for more pages.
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
        request.actType= "168";
        addSubscription(apiService.systemSetInfo(request), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<System_set>>() {
            @Override
            public void onSuccess(ResultOneResp<System_set> resp) {
                // Inserts the daily free-visit count from the system setting into the sentence.
                tv_visit_count.setText("每天"+resp.value.getVip_visit_count()+"次免费机会查看付费相册或社交账户");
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
     * Receives WeChat results posted to EventBus; MAIN thread mode lets it show messages and
     * finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(BaseResp baseResp) {
        // Only responses carrying the extData set in wechatPay are handled, so results meant for
        // other screens are ignored.
        if(!"RenewMemberActivity".equals(((com.tencent.mm.opensdk.modelpay.PayResp)baseResp).extData)){
            return;
        }
        switch (baseResp.getType()) {
            case 5:
                // Math.abs maps negative error codes onto 0, 1 and 2, shown as success, failure
                // and cancellation; any other code shows nothing.
                switch (Math.abs(baseResp.errCode)) {
                    case 0:
                        showMsg("续费成功");
                        finish();
                        // A second finish is posted 500 ms later on a new main-thread Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },500);
                        break;
                    case 1:
                        showMsg("支付失败");
                        break;
                    case 2:
                        showMsg("取消支付");
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
                startActivity(new Intent(this,MemberAgreementActivity.class));
                break;
        }
    }

    /**
     * Dispatches on pay_type as last set by choosePay.
     */
    private void open() {
        if(pay_type==1){
            wechatPay();
        }else if(pay_type==2){
            alipay();
        }
    }

    /**
     * Same order flow as alipay but with a different actType; on success the prepay fields from
     * the response are copied into a WeChat PayReq.
     */
    private void wechatPay() {
        PayReq req = new PayReq();
        for(MemberMealConfig meal:list_meal){
            if(meal.isIs_choose()){
                req.relation_id=meal.getId()+"";
                req.buy_amount = meal.getOld_member_amount();
                break;
            }
        }
        req.actType="167";
        req.token=new SPUtils(this).getString("token");
        req.buy_type="20";
        req.current_user_id=new SPUtils(this).getString("user_id");
        if(!Globals.REAL_AMOUNT){
            req.buy_amount="0.01";
        }
        req.relation_user_id=relation_user_id;
        String str=req.actType+req.from+req.token+req.relation_id+req.buy_type+req.current_user_id+req.buy_amount+"SECRET_KEY_PLACEHOLDER";
        req.secret_key= MD5.md5(str);

        progress.setMessage("加载中...");
        progress.show();
        bt_open.setClickable(false);
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp resp) {
                bt_open.setClickable(true);
                progress.dismiss();
                if(!"0000".equals(resp.error)){
                    showMsg(resp.msg);
                }else{
                    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                    req.partnerId = resp.partnerid;
                    req.prepayId = resp.prepayid;
                    req.nonceStr = resp.noncestr;
                    req.timeStamp = resp.timestamp;
                    req.packageValue = resp.packageValue;
                    req.sign = resp.sign;
                    // onBaseResp checks this tag to recognise the result as belonging to this
                    // screen.
                    req.extData = "RenewMemberActivity";
                    // The payment outcome arrives later through EventBus, not through this
                    // callback.
                    wx_api.sendReq(req);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew_member_activity);
        // Binds the views before initUI, which uses them straight away.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat API object and stops EventBus delivery to this instance.
        if(wx_api!=null){
            wx_api.detach();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens in onResume and is guarded, so returning from WeChat or another
        // screen does not register twice; it lasts until onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
}
