/*
 * Shows another user's profile details (height, weight, bust, dating programmes, QQ and WeChat
 * accounts, introduction) inside UserInfoActivity, and controls who may see a female user's social
 * accounts. onAttach keeps the host activity, onCreateViewLazy binds views and registers the
 * WeChat API, and every onResumeLazy registers for EventBus and runs initData, which reloads the
 * viewed user, system settings and the logged-in user and then rebuilds the dialogs. Tapping an
 * account runs applySocial, which either reveals the accounts, offers a free member visit, or
 * offers payment. The WeChat, Alipay and balance payment paths all end in paySuccess, which marks
 * the purchase and reveals the accounts.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.common.Globals;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserVisitDbm;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ChatResp;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.PayResult;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserVisit;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.NicknameDialog;
import mdpd.com.mdpdapplication.view.PayAmountDailog;
import mdpd.com.mdpdapplication.view.SendSocialDialog;
import mdpd.com.mdpdapplication.view.UserPaySeeDialog;
import mdpd.com.mdpdapplication.view.imview.session.SessionHelper;
import mdpd.com.mdpdapplication.web.activity.OpenMemberActivity;
import mdpd.com.mdpdapplication.web.activity.RenewMemberActivity;
import mdpd.com.mdpdapplication.web.activity.UserInfoActivity;
import mdpd.com.mdpdapplication.web.activity.UserReportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户详情 个人信息Fragment.
 */

public class InfoDetailFragment extends LazyFragment implements View.OnClickListener {


    /**
     * ButterKnife binds these views in onCreateViewLazy, so they are null until then; initUI and
     * initData rely on running after that binding.
     */
    @BindView(R.id.tv_height)
    TextView tv_height;//身高
    @BindView(R.id.tv_weight)
    TextView tv_weight;//体重
    @BindView(R.id.tv_bust)
    TextView tv_bust;//胸围
    @BindView(R.id.tv_program)
    TextView tv_program;//约会节目
    @BindView(R.id.tv_qq)
    TextView tv_qq;//qq
    @BindView(R.id.tv_webchat)
    TextView tv_webchat;//微信
    @BindView(R.id.tv_introduce)
    TextView tv_introduce;//个人介绍
    /**
     * Row containers that initData switches between VISIBLE and GONE, so an empty field hides its
     * whole row rather than showing a blank label.
     */
    @BindView(R.id.ll_bust)
    LinearLayout ll_bust;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_webchat)
    LinearLayout ll_webchat;
    @BindView(R.id.ll_introcude)
    LinearLayout ll_introcude;
    private UserDbm userDbm;
    /**
     * Logged-in user's id, read from SPUtils key "user_id" and parsed with Integer.parseInt in
     * initData, so a missing or non-numeric value throws there.
     */
    private String curr_userid;
    /**
     * Set from the host intent's "user_id" extra in initUI, which replaces the "" default, with
     * null if the extra is absent; it is the target id for the send-account request, the chat
     * request and the report and member screens.
     */
    private String user_id="";//受关注人的id
    /**
     * Viewed user; replaced by the activity's getUser_2() on every resume, so this empty instance
     * only covers the time before the first onResumeLazy.
     */
    private User user=new User();
    /**
     * Created and registered in initUI, detached in onDestroyViewLazy; webchatPay sends its
     * payment request through it.
     */
    private IWXAPI wx_api;
    /**
     * Logged-in user loaded from UserDbm; its id, user type and member end time drive every access
     * and membership check.
     */
    private User curr_user=new User();
    private SendSocialDialog sendSocialDialog;
    /**
     * Host activity, assigned by a cast in onAttach; attaching this fragment to any other activity
     * type throws ClassCastException.
     */
    public UserInfoActivity mActivity;
    private NicknameDialog nicknameDialog;
    /**
     * Offers both paying and becoming a member; applySocial shows it to non-members who have no
     * free visits left.
     */
    private UserPaySeeDialog paySeeDialog;
    /**
     * Same pay offer with the member button hidden; applySocial shows it to members who have used
     * up their free visits.
     */
    private UserPaySeeDialog memberPayDialog;
    /**
     * Price and quota settings from the activity: getF_vip_visit_price is the amount shown and
     * charged, and getVip_visit_count is the daily quota in remindVipVisitCount.
     */
    private System_set systemSet= new System_set();

    /**
     * what-code that marks Alipay result messages that aliPay's worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 162;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aliPay; the unchecked cast
                    // relies on aliPay being the only sender of SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus decides the outcome: "9000" leads to paySuccess(2), and
                    // any other value, including cancellation, shows the failure message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        paySuccess(2);
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        showMsg("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // getContentView().
        setContentView(R.layout.info_detail_fragment);
        ButterKnife.bind(this,getContentView());
        initUI();
    }

    private void initUI(){
        // The app id string registered here must equal request.appId in webchatPay, because the
        // WeChat app matches the payment request against the registered app.
        wx_api= WXAPIFactory.createWXAPI(getApplicationContext(),null);
        wx_api.registerApp("WX_APP_ID_PLACEHOLDER");
        user_id=getActivity().getIntent().getStringExtra("user_id");
        tv_qq.setOnClickListener(this);
        tv_webchat.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is switched off after it;
        // initData turns it back on only for a female profile once the sex is known.
        tv_qq.setClickable(false);
        tv_webchat.setClickable(false);
    }

    private void initData(){
        // Runs on every resume, so changes made to the activity's user, such as buy_state set by
        // paySuccess, are picked up here when the screen returns.
        user=mActivity.getUser_2();
        systemSet=mActivity.getSystemSet();
        userDbm=UserDbm.getInstance(getApplicationContext());
        curr_userid=new SPUtils(getApplicationContext()).getString("user_id");
        // Loads the logged-in user's stored record by the id kept in SPUtils.
        curr_user=userDbm.selectUserById(Integer.parseInt(curr_userid));
        tv_height.setText(user.getUser_detail_json().getHeight());
        tv_weight.setText(user.getUser_detail_json().getWeight());
        // The bust row appears only when the viewed user's sex is 2 and a bust size is filled in.
        ll_bust.setVisibility(user.getUser_sex()==2&&CheckUtil.isNotEmpty(user.getUser_detail_json().getBust_size())?View.VISIBLE:View.GONE);
        tv_bust.setText(user.getUser_detail_json().getBust_size());
        // Programmes are stored comma separated and shown slash separated, e.g. "a,b,c" becomes
        // "a/b/c"; replaceAll treats "," as a plain regex character.
        tv_program.setText(user.getUser_detail_json().getAppoint_program().replaceAll(",","/"));
        // For sex 1 the account numbers are written straight into the views; otherwise a "tap to
        // view" prompt is shown, and the real numbers appear only in nicknameDialog after the
        // access checks.
        if (user.getUser_sex()==1){
            tv_qq.setText(user.getUser_social_account_json().getQq_number());
            tv_webchat.setText(user.getUser_social_account_json().getWechat_number());
        }else{
            tv_qq.setText("已填写，点击查看");
            tv_webchat.setText("已填写，点击查看");
        }
        // Each account row is hidden when that account is empty, whatever the sex, so a missing QQ
        // or WeChat cannot be tapped.
        ll_qq.setVisibility(CheckUtil.isNotEmpty(user.getUser_social_account_json().getQq_number())?View.VISIBLE:View.GONE);
        ll_webchat.setVisibility(CheckUtil.isNotEmpty(user.getUser_social_account_json().getWechat_number())?View.VISIBLE:View.GONE);
        tv_qq.setTextColor(user.getUser_sex()==2? Color.parseColor("#FF4E6E") : Color.parseColor("#405563"));
        tv_webchat.setTextColor(user.getUser_sex()==2? Color.parseColor("#FF4E6E") : Color.parseColor("#405563"));
        // Only a female profile (sex 2) gets pink, clickable account text; for sex 1 the numbers
        // are plain, already visible, and taps never reach onClick.
        tv_qq.setClickable(user.getUser_sex()==2?true:false);
        tv_webchat.setClickable(user.getUser_sex()==2?true:false);
        ll_introcude.setVisibility(CheckUtil.isEmpty(user.getUser_detail_json().getPersonal_intro())?View.GONE:View.VISIBLE);
        tv_introduce.setText(user.getUser_detail_json().getPersonal_intro());
        //创建各个对话框
        createDialog();

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // onResumeLazy runs repeatedly, and EventBus throws if the same subscriber registers
        // twice, so registration is guarded; it lasts until onDestroyViewLazy, not until the
        // fragment pauses.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (wx_api!=null){
            // Releases the WeChat API created in initUI when the view is destroyed.
            wx_api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives WeChat responses that are posted on EventBus and delivered on the main thread. The
     * cast to a WeChat PayResp assumes every response posted here is a payment response, and only
     * responses whose extData equals the tag set in webchatPay are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp){
        com.tencent.mm.opensdk.modelpay.PayResp response = (com.tencent.mm.opensdk.modelpay.PayResp) baseResp;
        if ("InfoDetailFragment".equals(response.extData)){
            if (response.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
                // WeChat error codes are 0 or negative, so Math.abs maps 0, -1 and -2 to success,
                // failure and cancel; e.g. a user cancel (-2) becomes 2 and shows "取消支付". Any
                // other code is ignored.
                switch (Math.abs(baseResp.errCode)){
                    case 0:
                        showMsg("支付成功");
                        // Argument 1 marks this as the WeChat path; Alipay passes 2 and balance
                        // payment passes 3.
                        paySuccess(1);
                        break;
                    case 1:
                        showMsg("支付失败");
                        break;
                    case 2:
                        showMsg("取消支付");
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_qq:
            case R.id.tv_webchat:
                // Only warns when a female user is unverified (is_ident null or not 2); it does
                // not block, and applySocial still runs.
                if (user.getUser_sex()==2&&(user.getIs_ident()==null||user.getIs_ident()!=2)){
                    showMsg("查看未认证女性用户社交账号有一定的风险哦");
                }
                applySocial();
                break;
            default:
                break;
        }
    }

    /**
     * 创建各种圈圈
     */
    private void createDialog(){
        // Pronouns follow the viewed user's sex (1 gives "他", anything else "她"); the raw price
        // goes to setPayamount, and the label shows it formatted by CommonUtil.getMoney.
        paySeeDialog = new UserPaySeeDialog.Builder(getActivity())
                .setTitle("社交信息")
                .setMessage("查看"+ (user.getUser_sex()==1 ?"他":"她")+"的全部资料并私聊"+( user.getUser_sex()==1 ?"他":"她"))
                .setPayamount(systemSet.getF_vip_visit_price())
                .setPayListener("付费查看和私聊（"+CommonUtil.getMoney(systemSet.getF_vip_visit_price())+"元）", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        payDialog();
                    }
                }).setMemberListener("成为会员，免费私聊", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //会员充值,判断是开通会员还是续费
                        Intent intent = new Intent();
                        // Sends a current member to RenewMemberActivity and anyone else to
                        // OpenMemberActivity; both receive the viewed user's id and
                        // "UserInfoActivity" as the screen to return to.
                        if (CommonUtil.isMember(curr_user.getMember_end_time())) {
                            intent.setClass(getActivity(), RenewMemberActivity.class);
                        } else {
                            intent.setClass(getActivity(), OpenMemberActivity.class);
                        }
                        intent.putExtra("relation_user_id", user_id);
                        intent.putExtra("jumpActivity", "UserInfoActivity");
                        startActivity(intent);
                    }
                }).create();
        // Same text and pay action as paySeeDialog, but setShow_member(false) removes the
        // become-a-member option.
        memberPayDialog = new UserPaySeeDialog.Builder(getActivity())
                .setTitle("社交信息")
                .setMessage("查看"+ (user.getUser_sex()==1 ?"他":"她")+"的全部资料并私聊"+( user.getUser_sex()==1 ?"他":"她"))
                .setPayamount(systemSet.getF_vip_visit_price())
                .setPayListener("付费查看和私聊（"+CommonUtil.getMoney(systemSet.getF_vip_visit_price())+"元）", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        payDialog();
                    }
                }).setShow_member(false).create();
        //创建社交账号提示的dialog
        nicknameDialog=new NicknameDialog.Builder(getActivity())
                .setNickName(user.getNick_name())
                .setQqnumber(user.getUser_social_account_json().getQq_number())
                .setWebchatnumber(user.getUser_social_account_json().getWechat_number())
                .setReportListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), UserReportActivity.class);
                        intent.putExtra("user_id", user_id);
                        intent.putExtra("sex", user.getUser_sex());
                        startActivity(intent);
                    }
                })
                .setSendListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // sendSocialDialog is assigned after this builder finishes, but this
                        // listener runs only on a click, after createDialog has completed; the
                        // null check guards the show call.
                        if (sendSocialDialog != null)
                            sendSocialDialog.show();
                    }
                })
                .create();
        // Lets the logged-in user send their own social account to the viewed user.
        sendSocialDialog = SendSocialDialog.getProgress(getActivity(), new SendSocialDialog.sendListener() {
            @Override
            public void send(final EditText editText, final DialogInterface dialog) {
                //发送社交账号
                if (CheckUtil.isEmpty(editText.getText().toString())){
                    showMsg("请填写你的社交账号");
                    return;
                }

                UserReq userReq = new UserReq();
                userReq.actType = "140";
                userReq.user_id = user_id;
                userReq.current_user_id = curr_user.getUser_id() + "";
                userReq.token = new SPUtils(getActivity()).getString("token");
                userReq.content = editText.getText().toString();
                // Digest over actType, from, token, user_id, current_user_id and a fixed key,
                // concatenated in that order; content is not part of it, and reordering the fields
                // changes the digest.
                userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.token + userReq.user_id + userReq.current_user_id + "SERVER_SECRET_KEY_PLACEHOLDER");
                addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp model) {
                        // "0000" is the success code; any other code shows the server message and
                        // keeps the dialog and its typed text.
                        if (!"0000".equals(model.error)) {
                            showMsg(model.msg);
                            return;
                        }
                        showMsg("发送成功");
                        dialog.dismiss();
                        editText.setText("");
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
            }
        });
    }

    /**
     * 申请社交
     */
    private void applySocial(){
        // For sex 1 the accounts are already shown in the views, so a tap does nothing.
        if (user.getUser_sex()==1){
            return;
        }
        // Order of choices: existing access reveals the accounts; otherwise a remaining free-visit
        // count asks for confirmation; otherwise members see memberPayDialog and everyone else
        // sees paySeeDialog.
        if (checkHasAuthor()) {//查看全部和私聊
            seeSocilaBack();
        } else {
            // Uses User.remindVipVisitCount(context, systemSet), not this fragment's own
            // remindVipVisitCount; the count is computed again for the message text.
            if (curr_user.remindVipVisitCount(getApplicationContext(),systemSet) > 0) {
                new ConfirmDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否使用剩余的" + curr_user.remindVipVisitCount(getApplicationContext(),systemSet) + "次免费次数查看隐藏信息，包括付费相册、社交信息、私聊")
                        .setCancelButtonText("取消")
                        .setSureBtton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                applyMentceBtn();
                            }
                        }).create().show();
            }else if (CommonUtil.isMember(curr_user.getUser_type(),curr_user.getMember_end_time())){
                if (memberPayDialog!=null){
                    memberPayDialog.show();
                }
            } else {
                if (paySeeDialog!=null){
                    paySeeDialog.show();
                }
            }
        }
    }

    /**
     * 申请成功后的请求体
     */
    private void applyMentceBtn(){
        // Reveals first, then stores a local visit record with buy_type 2 for this viewed user.
        // That record is what checkHasAuthor's recent-visit lookup finds, so later taps open the
        // accounts directly instead of using another free visit.
        seeSocilaBack();
        UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(getActivity());
        UserVisit userVisit=new UserVisit();
        userVisit.setUser_id(curr_user.getUser_id()+"");
        userVisit.setUser_type(curr_user.getUser_type());
        userVisit.setBuy_type(2);
        userVisit.setMember_end_time(curr_user.getMember_end_time());
        userVisit.setVisit_user_id(user.getUser_id() + "");//记录你对这个女神的查看次数
        userVisitDbm.insertOrUpdateUser(userVisit);
        UserReq userReq=new UserReq();
        // Reports the free visit to the server; success and failure callbacks are empty, so a
        // failed report changes nothing on screen.
        userReq.actType= "179";
        userReq.user_id=user.getUser_id()+"";
        userReq.current_user_id=curr_user.getUser_id()+"";
        addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {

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
     * 查看次数
     */
   public int remindVipVisitCount(){
       // Non-members always get 0. Members get the daily quota minus the visits counted for today,
       // with start and end both set to today's date; e.g. quota 5 with 2 visits gives 3. The
       // result goes negative if the count is above the quota.
       if (!CommonUtil.isMember(curr_user.getUser_type(),curr_user.getMember_end_time())){
           return 0;
       }
       String cur_date = CommonUtil.getDateString(new Date(), "yyyy-MM-dd");
       UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(getActivity());
       UserVisit userVisit=new UserVisit();
       userVisit.setUser_id(curr_user.getUser_id()+"");
       userVisit.setUser_type(curr_user.getUser_type());
       userVisit.setStart_time(cur_date);
       userVisit.setEnd_time(cur_date);
       userVisit.setVisit_user_id("" );
       int count = userVisitDbm.visitUserCount(userVisit);
       return systemSet.getVip_visit_count() - count;
   }

    /**
     * 查看社交返回的判别
     */
    private void seeSocilaBack(){

        // is_hide == 1 means the owner hides the accounts, so only a private-chat offer is shown;
        // otherwise nicknameDialog, built in createDialog, shows them.
        if (user.getUser_social_account_json().getIs_hide() == 1){//以隐藏信息的方式显示
            new ConfirmDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("资料已隐藏，私聊索取")
                    .setCancelButtonText("取消")
                    .setSureBtton("私聊", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            p2pTalk();
                        }
                    }).create().show();
        }else{
            nicknameDialog.show();
        }
    }

    /**
     * 判断当前用户是否有付费的权限
     */
    private boolean checkHasAuthor(){
        // Access rules in order: sex 1 is always visible; a female profile whose buy_state is true
        // has been bought; otherwise only a member of user_type 2 with a recent free-visit record
        // gets in.
        if (user.getUser_sex()==1){//如果此人是男方,本方支持所有人的查看
            return true;
        }
        if (user.getUser_sex()==2&&user.getUser_social_account_json().isBuy_state()){
            return true;
        }

        if (user.getUser_sex()==2){//如果此人是女方
            // Requires both user_type 2 and an unexpired membership according to
            // CommonUtil.isMember.
            if (curr_user.getUser_type()==2&&CommonUtil.isMember(curr_user.getUser_type(),curr_user.getMember_end_time())){//如果是会员
                String cur_date = CommonUtil.getDateString(new Date(),"yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(CommonUtil.stringToDate(cur_date,"yyyy-MM-dd"));
                // Window start is three days before today's date, with the end at today; e.g. for
                // day 10 the query runs from day 7 to day 10.
                calendar.add(Calendar.DATE, -3);
                String start_date = CommonUtil.getDateString(calendar.getTime(),"yyyy-MM-dd");
                // 查询最近三天内对此用户的访问记录
                UserVisitDbm userVisitDbm = UserVisitDbm.getInstance(getActivity());
                UserVisit userVisit=new UserVisit();
                userVisit.setUser_id(curr_user.getUser_id()+"");
                userVisit.setUser_type(curr_user.getUser_type());
                userVisit.setBuy_type(2);
                userVisit.setStart_time(start_date);
                userVisit.setEnd_time(cur_date);
                userVisit.setVisit_user_id(user.getUser_id() + "");
                // Exactly one matching record grants access; zero records, or more than one, fall
                // through to false.
                if (userVisitDbm.visitUserCount(userVisit)==1){//如果记录中只有1条记录,则说明可以会话了
                    return true;
                }

            }
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host so that initData, paySuccess and the dialogs can read its user and
        // settings.
        mActivity= (UserInfoActivity)context;
    }

    /**
     * 跳转到聊天页面
     */
    private void p2pTalk() {
        // Asks the server for a conversation id, stores it in DemoCache, sets the NIM P2P session
        // customization and opens the chat with the viewed user. A non-"0000" reply only shows the
        // server message and opens no chat.
        UserReq userreq=new UserReq();
        userreq.actType= "170";
        userreq.current_user_id=curr_user.getUser_id()+"";
        userreq.user_id=user_id;
        addSubscription(apiService.chat_operate(userreq), new SubscriberCallBack<>(new ApiCallBack<ChatResp>() {
            @Override
            public void onSuccess(ChatResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                DemoCache.setChat_id(model.user_conver_id);//存储会话的id
                NimUIKit.setCommonP2PSessionCustomization(SessionHelper.getP2pCustomization());
                SessionHelper.startP2PSession(getActivity(), user.getUser_id() + "");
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
     * 付款
     */
    private void payDialog(){

        // Choice 1 is WeChat and 2 is Alipay; any other value goes to balance payment.
        new PayAmountDailog.Builder(getActivity(), new PayAmountDailog.payListener() {

            @Override
            public void payListener(int i,DialogInterface dialog) {
                dialog.dismiss();
                if (i==1) {
                    //微信支付
                    webchatPay();
                }else if (i==2){
                    //支付宝支付
                    aliPay();
                }else{
                    //余额支付
                    balancePay();
                }
            }
        }).setAmount(systemSet.getF_vip_visit_price()).show();

    }

    /**
     * 微信付款
     */
    private void webchatPay(){
        // Creates an order on the server, then builds the WeChat PayReq from the returned fields;
        // the outcome arrives later through onBaseResp, not in this callback.
        PayReq payReq=new PayReq();
        payReq.actType= "167";
        payReq.token=new SPUtils(getActivity()).getString("token");
        payReq.current_user_id=curr_user.getUser_id()+"";
        payReq.relation_id=user.getUser_social_account_json().getId()+"";//用户查看的东西
        payReq.buy_amount=systemSet.getF_vip_visit_price();//钱的数目
        // When Globals.REAL_AMOUNT is false the amount is replaced by "0.01" before signing, so
        // the digest covers the replaced amount.
        if (!Globals.REAL_AMOUNT) {
            payReq.buy_amount = "0.01";
        }
        payReq.buy_type="2";//购买的类型
        // Digest field order: actType, from, token, relation_id, buy_type, current_user_id,
        // buy_amount, then the fixed key.
        payReq.secret_key= MD5.md5(payReq.actType+payReq.from+payReq.token+payReq.relation_id+payReq.buy_type+payReq.current_user_id+payReq.buy_amount+"SERVER_SECRET_KEY_PLACEHOLDER");
        // The progress dialog covers only order creation and is dismissed on both success and
        // failure.
        progress.setMessage("加载中...");
        progress.show();
        addSubscription(apiService.payOperate(payReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp model) {
                progress.dismiss();
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }

                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();

                request.appId = "WX_APP_ID_PLACEHOLDER";

                request.partnerId = model.partnerid;

                request.prepayId= model.prepayid;

                request.nonceStr= model.noncestr;

                request.timeStamp= model.timestamp;

                request.packageValue = model.packageValue;

                request.sign= model.sign;

                // This tag is returned in the response's extData, and onBaseResp checks it to
                // handle only payments started here.
                request.extData = "InfoDetailFragment";

                wx_api.sendReq(request);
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
     * 阿里付款
     */
    private void aliPay() {
        // Same order request and digest as webchatPay but with actType "162"; the server returns
        // an order string in model.value for the Alipay SDK.
        PayReq payReq =new PayReq();
        payReq.actType= "162";
        payReq.token=new SPUtils(getActivity()).getString("token");
        payReq.current_user_id=curr_user.getUser_id()+"";
        payReq.relation_id=user.getUser_social_account_json().getId()+"";//用户查看的东西
        payReq.buy_amount=systemSet.getF_vip_visit_price();//钱的数目
        if (!Globals.REAL_AMOUNT) {
            payReq.buy_amount = "0.01";
        }
        payReq.buy_type="2";//购买的类型
        payReq.secret_key= MD5.md5(payReq.actType+payReq.from+payReq.token+payReq.relation_id+payReq.buy_type+payReq.current_user_id+payReq.buy_amount+"SERVER_SECRET_KEY_PLACEHOLDER");
        progress.setMessage("加载中...");
        progress.show();
        addSubscription(apiService.payOperate(payReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(final PayResp model) {
                progress.dismiss();
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread, and
                // the result map is posted to mHandler with SDK_PAY_FLAG.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(model.value, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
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
     * 余额支付
     */
    private void balancePay(){
        // The server charges the stored balance directly, so success here is final. pay_type "3"
        // is part of the digest between relation_id and buy_type, and there is no REAL_AMOUNT
        // override and no progress dialog.
        PayReq balanceReq=new PayReq();
        balanceReq.actType= "119";
        balanceReq.relation_id=user.getUser_social_account_json().getId()+"";
        balanceReq.pay_type="3";//余额支付
        balanceReq.buy_type="2";
        balanceReq.current_user_id=curr_user.getUser_id()+"";
        balanceReq.token=new SPUtils(getActivity()).getString("token");
        balanceReq.buy_amount=systemSet.getF_vip_visit_price();
        balanceReq.secret_key=MD5.md5(balanceReq.actType+balanceReq.from+balanceReq.token+balanceReq.relation_id+balanceReq.pay_type+balanceReq.buy_type+balanceReq.current_user_id+balanceReq.buy_amount+"SERVER_SECRET_KEY_PLACEHOLDER");
        addSubscription(apiService.payOperate(balanceReq), new SubscriberCallBack<>(new ApiCallBack<PayResp>() {
            @Override
            public void onSuccess(PayResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                paySuccess(3);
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
     * 支付成功
     */
    private void paySuccess(int pay_type){
        // pay_type only records which path succeeded; the steps below are the same for all three.
        showMsg("支付成功");
        updateSocial();
        // Sets buy_state on the activity's user as well, so the next initData reload, which copies
        // user from the activity, still passes checkHasAuthor.
        mActivity.getUser_2().getUser_social_account_json().setBuy_state(true);
        // Called after buy_state is set, so the accounts or the hidden-account chat offer appear
        // right away without another tap.
        seeSocilaBack();
    }

    /**
     * 更新付费状态
     */
    public void updateSocial(){
        // Marks the fragment's copy of the viewed user as bought, which checkHasAuthor reads for a
        // female profile.
        user.getUser_social_account_json().setBuy_state(true);
    }
}
