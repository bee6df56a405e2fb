/*
 * Shows a viewed user's photo album inside UserInfoActivity and gates it behind payment or a
 * member's free-visit allowance. Each resume registers on EventBus and runs initData, which pulls
 * the viewed user and system settings from the activity and the logged-in user from preferences
 * and UserDbm, then shows either the album grid or the unlock bar. Tapping unlock either spends a
 * free visit, recorded as a UserVisit row, or opens a payment dialog that leads to WeChat, Alipay
 * or balance payment through apiService.payOperate. Every successful payment ends in paySuccess,
 * which flips the in-memory paid flag and reveals the grid.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserVisitDbm;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.PayResult;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserVisit;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.web.activity.UserInfoActivity;
import mdpd.com.mdpdapplication.web.adapter.AlbumInfoAdapter;
import mdpd.com.mdpdapplication.web.adapter.FullyGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoAlbumFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.recyler_album)
    RecyclerView recyler_album;
    @BindView(R.id.ll_pay)
    LinearLayout ll_pay;
    @BindView(R.id.tv_pay_album)
    TextView tv_pay_album;
    /**
     * Host activity, set in onAttach and again in initData; both casts throw ClassCastException if
     * the fragment sits in any other activity.
     */
    public UserInfoActivity mActivity;
    private AlbumInfoAdapter adapter_album;
    /**
     * Backing list for the adapter; initData replaces it with the viewed user's album only while
     * it is null or empty, so a later resume keeps the list already shown.
     */
    private List<Album_photo> list_album = new ArrayList<>();
    /**
     * user is the profile being viewed and curr_user the logged-in one; checkHasAuthor, seeAlbum
     * and every pay request read both, so initData must have run before any of them.
     */
    private User user = new User();
    private User curr_user = new User();
    private System_set systemSet=new System_set();
    private String curr_userid;
    private UserDbm userDbm;
    /**
     * Taken from the host activity's intent extra and only handed to the adapter as the relation
     * user id, unlike curr_userid, which comes from preferences.
     */
    private String user_id = "";
    private IWXAPI wx_api;
    /**
     * Message code that routes the Alipay result from the worker thread started in aliPay to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 162;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2; PayResult wraps it so the
                    // status string can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess(2);
                    } else {
                        showMsg("支付失败");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.info_album_fragment);
        // Views must be bound before initUI, which attaches the listener, adapter and layout
        // manager to them.
        ButterKnife.bind(this, getContentView());
        initUI();
    }

    private void initUI() {
        // wx_api is created and registered here and detached in onDestroyViewLazy; webchatPay
        // sends its request through it.
        wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        user_id = getActivity().getIntent().getStringExtra("user_id");
        tv_pay_album.setOnClickListener(this);
        adapter_album = new AlbumInfoAdapter(list_album, getActivity());
        recyler_album.setAdapter(adapter_album);
        // Four-column vertical grid for the album thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyler_album.setLayoutManager(manager);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // onResumeLazy can run many times while registration is only undone in onDestroyViewLazy,
        // and EventBus throws when the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every resume, so the grid and unlock-bar visibility are recomputed each time the
        // page returns.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbum_photo(Album_photo p) {
        for (int i = 0; i < list_album.size(); i++) {
            if (list_album.get(i).getId() == p.getId()) {
                adapter_album.notifyItemChanged(i);
            }
        }
    }

    private void initData() {
        // Depends on adapter_album and the bound views created in initUI.
        mActivity = (UserInfoActivity) getActivity();
        user = mActivity.getUser_2();
        systemSet=mActivity.getSystemSet();
        userDbm = UserDbm.getInstance(getApplicationContext());
        curr_userid = new SPUtils(getApplicationContext()).getString("user_id");
        // Integer.parseInt throws NumberFormatException if no numeric user_id is stored, so a
        // stored logged-in id is a precondition of this screen.
        curr_user = userDbm.selectUserById(Integer.parseInt(curr_userid));
        //没有加载或者数据为空则加载
        if (list_album == null || list_album.size() == 0) {
            // The adapter gets the new list through setList because reassigning the field alone
            // would leave it holding the old empty list.
            list_album = user.getAlbum_photo_json();
            adapter_album.setList(list_album);
            adapter_album.setRelation_user_id(user_id);
            adapter_album.notifyDataSetChanged();
        }
        // Example: an album with is_pay_fee other than 2, or one already paid, shows the grid; an
        // unpaid paid album shows the bar priced from image_amount via CommonUtil.getMoney.
        if(checkHasAuthor()){
            recyler_album.setVisibility(View.VISIBLE);
            ll_pay.setVisibility(View.GONE);
        }else{
            ll_pay.setVisibility(View.VISIBLE);
            recyler_album.setVisibility(View.GONE);
            tv_pay_album.setText("解锁相册（"+ CommonUtil.getMoney(user.getImage_amount())+"元）");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_album:
                seeAlbum();
                break;
        }
    }
    /*判断是否有查看权限*/
    private boolean checkHasAuthor() {
        // Returns true unless the album is a paid one (is_pay_fee 2) that the current user hasn't
        // paid for. Even then access is granted when the viewed user's sex is 2, the current user
        // has type 2 with a valid membership, and exactly one buy_type 1 visit of this user is
        // counted in the recent window.
        if (user.getIs_pay_fee() == 2 && !user.isMy_is_pay_fee()) {
            if(user.getUser_sex()==2&& curr_user.getUser_type() == 2&&CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())){
                // The window runs from three days before today to today as yyyy-MM-dd strings;
                // today is formatted and parsed back so the calendar starts at midnight before 3
                // days are subtracted.
                String end_time = CommonUtil.getDateString(new Date(), "yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(CommonUtil.stringToDate(end_time, "yyyy-MM-dd"));
                cal.add(Calendar.DATE, -3);
                String start_time = CommonUtil.getDateString(cal.getTime(), "yyyy-MM-dd");
                UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(getActivity());
                UserVisit userVisit = new UserVisit();
                userVisit.setUser_id("" + curr_user.getUser_id());
                userVisit.setUser_type(curr_user.getUser_type());
                userVisit.setBuy_type(1);
                userVisit.setStart_time(start_time);
                userVisit.setEnd_time(end_time);
                userVisit.setVisit_user_id("" + user.getUser_id());
                // Only a count of exactly 1 grants access; 0 or more than one falls through to
                // false.
                if(userVisitDbm.visitUserCount(userVisit)==1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void seeAlbum() {
        // A free visit is offered only when the viewed user's sex is 2 and curr_user still has
        // visits left; the count is evaluated again for the message text. Otherwise the payment
        // dialog opens.
        if(user.getUser_sex()==2&&curr_user.remindVipVisitCount(getApplicationContext(), systemSet)>0){
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            builder.setTitle("提示")
                    .setMessage("是否使用剩余的"+curr_user.remindVipVisitCount(getApplicationContext(), systemSet)+"次免费次数查看隐藏信息，包括付费相册、社交信息、私聊")
                    .setCancelButtonText("取消")
                    .setSureBtton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming reveals the album at once and stores a visit of buy_type
                            // 1, the same buy_type that checkHasAuthor counts, carrying the member
                            // end time.
                            ll_pay.setVisibility(View.GONE);
                            recyler_album.setVisibility(View.VISIBLE);
                            UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(getActivity());
                            UserVisit userVisit = new UserVisit();
                            userVisit.setUser_id("" + curr_user.getUser_id());
                            userVisit.setUser_type(curr_user.getUser_type());
                            userVisit.setBuy_type(1);
                            userVisit.setMember_end_time(curr_user.getMember_end_time());
                            userVisit.setVisit_user_id("" + user.getUser_id());
                            userVisitDbm.insertOrUpdateUser(userVisit);
                        }
                    }).create().show();
        } else {
            showPayAmountDialog();
        }
    }

    /*显示支付方式弹框*/
    private void showPayAmountDialog() {
        // The dialog reports the chosen method as an int: 1 goes to WeChat, 2 to Alipay and any
        // other value to balance payment, each after dismissing the dialog.
        new PayAmountDailog.Builder(getActivity(), new PayAmountDailog.payListener() {
            @Override
            public void payListener(int type, DialogInterface dialog) {
                dialog.dismiss();
                if (type == 1) {
                    webchatPay();
                } else if (type == 2) {
                    aliPay();
                } else {
                    balancePay();
                }
            }
        }).setAmount(user.getImage_amount()).show();
    }

    /*微信支付*/
    private void webchatPay() {
        PayReq req = new PayReq();
        req.actType = "167";
        req.token = new SPUtils(getActivity()).getString("token");
        req.current_user_id = "" + curr_user.getUser_id();
        req.relation_id = "" + user.getUser_album_id();
        req.buy_amount = user.getImage_amount();
        // When Globals.REAL_AMOUNT is false the amount becomes "0.01", and since the sign is
        // computed afterwards it covers the reduced amount.
        if (!Globals.REAL_AMOUNT) {
            req.buy_amount = "0.01";
        }
        req.buy_type = "1";
        // The MD5 sign covers the request fields in this fixed order plus a key string, so a field
        // changed after this line no longer matches secret_key.
        String key = req.actType+req.from+req.token+req.relation_id+req.buy_type+req.current_user_id+req.buy_amount+"YOUR_MD5_KEY";
        req.secret_key = MD5.md5(key);
        progress.setMessage("加载中...");
        progress.show();
        // progress is dismissed on both success and failure; onFailure shows nothing else, so a
        // failed request just closes the spinner.
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp payResp) {
                progress.dismiss();
                // On error "0000" the server's prepay fields are copied into a WeChat SDK PayReq;
                // any other code shows the server message.
                if ("0000".equals(payResp.error)) {
                    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = payResp.partnerid;
                    req.prepayId = payResp.prepayid;
                    req.nonceStr = payResp.noncestr;
                    req.timeStamp = payResp.timestamp;
                    req.packageValue = payResp.packageValue;
                    req.sign = payResp.sign;
                    // Tags the request so onBaseResp ignores responses that don't carry this
                    // fragment's tag.
                    req.extData = "InfoAlbumFragment";
                    wx_api.sendReq(req);
                } else {
                    showMsg(payResp.msg);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
            }
            @Override
            public void onCompoleted() {
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(BaseResp resp) {
        com.tencent.mm.opensdk.modelpay.PayResp pay_resp = (com.tencent.mm.opensdk.modelpay.PayResp) resp;
        if ("InfoAlbumFragment".equals(pay_resp.extData)) {
            if (resp.getType() == 5) {// 只处理微信支付类型
                // Math.abs folds the negative SDK codes onto the case labels, turning -2 into 2
                // and -1 into 1; any other code falls through with no action.
                switch (Math.abs(resp.errCode)) {
                    case 0: //0		成功
                        paySuccess(1);
                        break;
                    case 2: //-2	用户取消
                        showMsg("取消支付");
                        break;
                    case 1: //-1	支付失败
                        showMsg("支付失败");
                        break;
                }
            }
        }
    }

    /*余额支付*/
    private void balancePay() {
        // Differs from the other two methods: pay_type 3 is added and signed between relation_id
        // and buy_type, no progress dialog is shown, and the full image_amount is always charged
        // because Globals.REAL_AMOUNT is not checked.
        PayReq req = new PayReq();
        req.actType = "119";
        req.relation_id = "" + user.getUser_album_id();
        req.pay_type="3";
        req.buy_type="1";
        req.current_user_id = "" + curr_user.getUser_id();
        req.token = new SPUtils(getActivity()).getString("token");
        req.buy_amount = user.getImage_amount();
        String key = req.actType+req.from+req.token+req.relation_id+req.pay_type+req.buy_type+req.current_user_id+req.buy_amount+"YOUR_MD5_KEY";
        req.secret_key = MD5.md5(key);
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp payResp) {
                if ("0000".equals(payResp.error)) {
                    paySuccess(3);
                } else {
                    showMsg(payResp.msg);
                }
            }
            // A failed balance request leaves the unlock bar visible with no message.
            @Override
            public void onFailure(int code, String msg) {
            }
            @Override
            public void onCompoleted() {
            }
        }));
    }

    /*支付成功*/
    private void paySuccess(int type) {
        // Only the in-memory user is marked paid, which makes checkHasAuthor return true on later
        // calls for this same object.
        user.setMy_is_pay_fee(true);
        showMsg("支付成功");
        ll_pay.setVisibility(View.GONE);
        recyler_album.setVisibility(View.VISIBLE);
    }

    //支付宝
    private void aliPay() {
        PayReq req = new PayReq();
        req.actType = "162";
        req.token = new SPUtils(getActivity()).getString("token");
        req.current_user_id = "" + curr_user.getUser_id();
        req.relation_id = "" + user.getUser_album_id();
        req.buy_amount = user.getImage_amount();
        if (!Globals.REAL_AMOUNT) {
            req.buy_amount = "0.01";
        }
        req.buy_type = "1";
        String key = req.actType+req.from+req.token+req.relation_id+req.buy_type+req.current_user_id+req.buy_amount+"YOUR_MD5_KEY";
        req.secret_key = MD5.md5(key);
        progress.setMessage("加载中...");
        progress.show();
        addSubscription(apiService.payOperate(req), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp payResp) {
                progress.dismiss();
                if ("0000".equals(payResp.error)) {
                    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread and
                    // its result map returns through mHandler as an SDK_PAY_FLAG message.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            Map<String, String> result = alipay.payV2(payResp.value, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中调起支付宝支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    showMsg(payResp.msg);
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                progress.dismiss();
            }
            @Override
            public void onCompoleted() {
            }
        }));
    }

    /**
     * Remaining free visits: 0 for non-members, otherwise vip_visit_count minus the visits counted
     * with start and end both set to today and visit_user_id empty. Example: a setting of 5 with 2
     * counted visits gives 3; the result goes negative when the count exceeds the setting.
     */
    public int remindVipVisitCount(){
        if(!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())){
            return 0;
        }
        String end_time = CommonUtil.getDateString(new Date(),"yyyy-MM-dd");
        UserVisitDbm userVisitDbm=UserVisitDbm.getInstance(getActivity());
        UserVisit userVisit=new UserVisit();
        userVisit.setUser_id(""+curr_user.getUser_id());
        userVisit.setUser_type(curr_user.getUser_type());
        userVisit.setStart_time(end_time);
        userVisit.setEnd_time(end_time);
        userVisit.setVisit_user_id("");
        int size=userVisitDbm.visitUserCount(userVisit);
        return systemSet.getVip_visit_count()-size;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets mActivity as soon as the fragment is attached, before initData repeats the same
        // cast.
        mActivity = (UserInfoActivity) context;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Undoes the setup from initUI and onResumeLazy when the view goes away: wx_api is
        // detached and the EventBus subscription removed, so payment events stop reaching this
        // fragment.
        if (wx_api != null) {
            wx_api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
