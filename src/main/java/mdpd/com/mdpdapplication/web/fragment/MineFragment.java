/*
 * Runs the profile screen of the app inside a lazily created fragment: it loads the signed-in
 * user's profile from the server, fills the header, counters, membership or verification badges
 * from it, and routes each tapped row to another screen or dialog. initUI binds listeners and
 * builds the dialogs once the view exists, and initData reloads the profile on every resume and
 * pull-to-refresh, then rebuilds the dialogs so they pick up the freshest profile. The last loaded
 * profile is kept in the shared user field, which click handling reads later. Avatar changes flow
 * from chooseImage through onActivityResult into getUploadImageUrl. WeChat share results come back
 * through an EventBus subscription that is registered on resume and removed when the view is
 * destroyed.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ChatResp;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserAssess;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;
import mdpd.com.mdpdapplication.view.SureDialog;
import mdpd.com.mdpdapplication.view.UserCommentDialog;
import mdpd.com.mdpdapplication.view.UserShareDailog;
import mdpd.com.mdpdapplication.web.activity.AgentInfoActivity;
import mdpd.com.mdpdapplication.web.activity.OpenMemberActivity;
import mdpd.com.mdpdapplication.web.activity.QrCodeActivity;
import mdpd.com.mdpdapplication.web.activity.RenewMemberActivity;
import mdpd.com.mdpdapplication.web.activity.UserAlbumActivity;
import mdpd.com.mdpdapplication.web.activity.UserDetailActivity;
import mdpd.com.mdpdapplication.web.activity.UserIndentVideoActivity;
import mdpd.com.mdpdapplication.web.activity.UserLaunchedActivity;
import mdpd.com.mdpdapplication.web.activity.UserLikeActivity;
import mdpd.com.mdpdapplication.web.activity.UserSecrectSetActivity;
import mdpd.com.mdpdapplication.web.activity.UserSetActivity;
import mdpd.com.mdpdapplication.web.activity.UserWalletActivity;
import mdpd.com.mdpdapplication.web.activity.VideoViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MineFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Pull-to-refresh container; its spinner is turned on at the start of initData and turned off
     * in both the success and failure callbacks.
     */
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;

    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_identity)
    TextView tv_identity;
    @BindView(R.id.tv_idente_state)
    TextView tv_idente_state;
    @BindView(R.id.tv_ident_video)
    TextView tv_ident_video;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_range)
    TextView tv_range;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_occupation)
    TextView tv_occupation;
    @BindView(R.id.tv_member_msg)
    TextView tv_member_msg;
    @BindView(R.id.tv_member_expire_time)
    TextView tv_member_expire_time;
    @BindView(R.id.tv_party_cnt)
    TextView tv_party_cnt;
    @BindView(R.id.tv_album_cnt)
    TextView tv_album_cnt;
    @BindView(R.id.tv_like_cnt)
    TextView tv_like_cnt;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_visitor)
    TextView tv_visitor;
    @BindView(R.id.rl_detail)
    RelativeLayout rl_detail;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_member)
    RelativeLayout rl_member;
    @BindView(R.id.rl_wallet)
    RelativeLayout rl_wallet;
    @BindView(R.id.rl_comment)
    RelativeLayout rl_comment;
    @BindView(R.id.rl_visitor)
    RelativeLayout rl_visitor;
    @BindView(R.id.rl_customer)
    RelativeLayout rl_customer;
    @BindView(R.id.rl_invitecode)
    RelativeLayout rl_invitecode;
    @BindView(R.id.rl_set)
    RelativeLayout rl_set;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.rl_secrect)
    RelativeLayout rl_secrect;
    @BindView(R.id.ll_party)
    LinearLayout ll_party;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_album)
    LinearLayout ll_album;
    @BindView(R.id.ll_qrcode)
    LinearLayout ll_qrcode;
    @BindView(R.id.ll_agent)
    LinearLayout ll_agent;

    /**
     * Picker result holder: chooseImage resets it, onActivityResult fills it, and
     * getUploadImageUrl reads its first element.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//获取照片模型
    /**
     * Starts as an empty User so clicks before the first load read default values; replaced by the
     * server value on each successful profile load.
     */
    private User user=new User();//我的对象
    /**
     * Created and registered in initUI, used by the share dialog's two buttons, and detached in
     * onDestroyViewLazy.
     */
    private IWXAPI wx_api;//微信api

    /**
     * All five dialogs are rebuilt by createDialog, which runs once from initUI and again after
     * every successful profile load, so each holds the latest instance.
     */
    private ConfirmDialog confirmDialog;//邀请码申请弹窗
    private ConfirmDialog introduceDialog;//个人介绍提示弹窗
    private SureDialog sureDialog;//申请成功弹窗
    private UserShareDailog shareDailog;//分享弹窗
    /**
     * Stays null until the assessment-list request succeeds, which is why onClick checks it before
     * showing.
     */
    private UserCommentDialog commentDialog;//评价弹窗

    /**
     * Created in initUI before createDialog, because the dialog requests read the user id and
     * token from it.
     */
    private SPUtils spUtils;

    /**
     * Lazy counterpart of onCreateView; the layout must be set and bound before initUI, since
     * initUI touches the bound views.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.mine_fragment);//获得布局文件
        ButterKnife.bind(this, getContentView());
        initUI();//初始化界面
    }

    /**
     * Runs on each lazy resume, so the profile is fetched again every time the fragment becomes
     * visible.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // and resume can happen repeatedly while the view lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();//初始化数据
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        CommonUtil.setSwipeColor(swipe_user);
        // Must come before createDialog below, whose request code reads the stored user id and
        // token through this helper.
        spUtils=new SPUtils(getApplicationContext());//sp工具类
        // The API is created without an app id and registered right after; the same instance is
        // reused for both share targets.
        wx_api= WXAPIFactory.createWXAPI(getApplicationContext(),null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        // This fragment is the single click listener for every row below; the switch in onClick
        // decides what each one does.
        swipe_user.setOnRefreshListener(this);
        iv_user_head.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        ll_party.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        ll_album.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        rl_member.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_visitor.setOnClickListener(this);
        rl_customer.setOnClickListener(this);
        rl_invitecode.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_secrect.setOnClickListener(this);
        ll_agent.setOnClickListener(this);
        ll_qrcode.setOnClickListener(this);
        // First build of the dialogs; at this point user is still the empty default object, so
        // values read from it are defaults until initData rebuilds them.
        createDialog();//创建弹窗
    }

    /**
     * 创建弹窗
     */
    private void createDialog() {
        // Invite-code dialog: the confirm button sends an actType 159 request; the dialog closes
        // only when the server answers with error code 0000, otherwise the server message is shown
        // and the dialog stays open.
        confirmDialog=new ConfirmDialog.Builder(getActivity()).setTitle("申请邀请码").setMessage("我们会根据你的历史消费来评估是否发放邀请码，请一定要把邀请码赠与靠谱的朋友！")
                .setCancelButtonText("取消").setSureBtton("确定申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        UserReq userReq = new UserReq();
                        userReq.actType = "159";//邀请码
                        userReq.user_id = spUtils.getString("user_id");
                        userReq.token = spUtils.getString("token");
                        // Request signature: MD5 of actType, from, token and user_id concatenated
                        // in this order with a fixed suffix; the same order is used in initData,
                        // so changing one side alone breaks the server check.
                        userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.token + userReq.user_id + "YOUR_SECRET_SALT");
                        addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp model) {
                                if(!"0000".equals(model.error)){
                                    showMsg(model.msg);
                                    return;
                                }
                                dialog.dismiss();
                                // After a successful application the confirmation dialog follows;
                                // the null check covers a call before createDialog has assigned
                                // it.
                                if(null != sureDialog){
                                    sureDialog.show();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }

                            @Override
                            public void onCompoleted() {

                            }
                        }));
                    }
                }).create();
        // Shown at most once from initData, for a non-male profile without a personal
        // introduction; the confirm button leads to the detail editing screen.
        introduceDialog=new ConfirmDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("你还没有填写个人介绍，吸引人的个人介绍对约会成功率影响很大哦，你要补充一下吗？")
                .setCancelButtonText("取消").setSureBtton("这就填写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//关闭弹窗
                        startActivity(new Intent(getActivity(), UserDetailActivity.class));//跳转到修改页面
                    }
                }).create();

        // Built before being shown from the invite-code callback; it only has an acknowledge
        // button.
        sureDialog=new SureDialog.Builder(getActivity()).setTitle("成功提交申请").setMessage("我们将尽快处理您的申请。如果通过审核，您会在消息中心收到发放的邀请码")
                .setSureBttonText("好的").create();

        //获取评价列表
        UserReq req=new UserReq();
        // Assessment list request; actType 164 with the current user id, and no token or signature
        // is attached here.
        req.actType= "164";//评价列表
        req.current_user_id=spUtils.getString("user_id");//当前用户id
        addSubscription(apiService.userAssess(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<UserAssess>>() {
            @Override
            public void onSuccess(ResultListResp<UserAssess> model) {
                // The dialog copies the head image and shield flag from user at the moment the
                // response arrives, so an early response can carry default values until the next
                // rebuild.
                commentDialog=new UserCommentDialog.Builder(getActivity()).setShowBt(false).setHead_url(user.getHead_img()).setIs_shield(user.getIs_shield())
                        .setList(model.list).setMsg("我的评价").create();
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));

        // Share dialog: the friend button passes 0 and the moments button passes 1 to
        // CommonUtil.sendShareMsg; the share result arrives later through onBaseResp.
        shareDailog=new UserShareDailog.Builder(getActivity()).setFriendListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtil.sendShareMsg(getApplicationContext(),wx_api,0);//微信好友分享
            }
        }).setCircleListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtil.sendShareMsg(getApplicationContext(),wx_api,1);//朋友圈分享
            }
        }).create();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starting the spinner here also covers loads from onResumeLazy, not only pull-to-refresh.
        swipe_user.setRefreshing(true);//显示刷新状态
        UserReq userReq = new UserReq();
        userReq.actType = "111";//用户信息
        userReq.user_id = spUtils.getString("user_id");
        userReq.token = spUtils.getString("token");
        // Same signature order as the invite-code request: actType, from, token, user_id, then the
        // fixed suffix.
        userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.token + userReq.user_id + "YOUR_SECRET_SALT");
        addSubscription(apiService.userInfo(userReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(final ResultOneResp<User> model) {
                // The spinner is stopped before the error check so it also clears when the server
                // reports an error.
                swipe_user.setRefreshing(false);
                if(!"0000".equals(model.error)){
                    showMsg(model.msg);
                    return;
                }
                // Stored before the views are filled, because the click handlers and the dialog
                // rebuild at the end read this field.
                user=model.value;//更新我的对象
                // Avatar loading is posted to the UI thread; getActivity() is not null-checked, so
                // this assumes the fragment is still attached when the response arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A shield value of 2 replaces the avatar with the hidden-head image; any
                        // other value loads the real head image as a circle, with the default head
                        // drawable as placeholder and error image.
                        if (model.value.getIs_shield() == 2) {
                            iv_user_head.setImageResource(R.mipmap.head_image_hide_icon);
                        } else {
                            CommonUtil.setCircleImage(getActivity(), model.value.getHead_img(), R.mipmap.user_center_default_head_icon,R.mipmap.user_center_default_head_icon, 35, iv_user_head);
                        }
                    }
                });
                // Sex 1 takes the membership branch (member row shown, video row hidden); any
                // other value takes the verification branch.
                if (model.value.getUser_sex()==1) {//男
                    rl_member.setVisibility(View.VISIBLE);
                    rl_video.setVisibility(View.GONE);
                    //设置会员
                    tv_member_expire_time.setVisibility(View.GONE);
                    tv_member_msg.setVisibility(View.GONE);
                    // Only user_type 2 gets the expiry check; any other type is shown the
                    // open-membership prompt.
                    if (model.value.getUser_type() == 2) {//会员
                        //判断是否到期
                        if (!CommonUtil.isMember(model.value.getUser_type(),model.value.getMember_end_time())) {
                            tv_identity.setVisibility(View.GONE);
                            tv_member_msg.setVisibility(View.VISIBLE);
                            tv_member_msg.setText("开通立享会员特权");
                        } else {
                            tv_identity.setVisibility(View.VISIBLE);
                            tv_identity.setText("VIP");
                            tv_member_expire_time.setVisibility(View.VISIBLE);
                            tv_member_expire_time.setText(model.value.getMember_end_time()+"到期");
                            // The renewal prompt fires when today plus 10 days is past the end
                            // date, that is, when the end date is less than 10 days ahead or
                            // already gone.
                            if(CheckUtil.isNotEmpty(model.value.getMember_end_time())){
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(new Date());
                                calendar.add(Calendar.DATE, 10);
                                Calendar endCalendar = Calendar.getInstance();
                                // The end date is parsed as yyyy-MM-dd, so it falls at the start
                                // of that day while the other side carries today's time of day.
                                endCalendar.setTime(CommonUtil.stringToDate(model.value.getMember_end_time(), "yyyy-MM-dd"));
                                if(calendar.getTime().getTime()>endCalendar.getTime().getTime()){
                                    tv_member_msg.setVisibility(View.VISIBLE);
                                    tv_member_msg.setText("立即续费");
                                    String title="";
                                    // Whole days by which today+10 passes the end date, rounded
                                    // down. Example: at noon, with an end date 3 days ahead, the
                                    // gap is 7.5 days, so day is 7.
                                    long day =(calendar.getTime().getTime()-endCalendar.getTime().getTime())/86400000L;//一天的毫秒数
                                    // More than 10 days means the end date is already behind
                                    // today, so the expired title is used.
                                    if (day>10L) {
                                        title="您的会员已到期";
                                    } else {
                                        // Continuing the example, day 7 gives 10 - 7 + 1 = 4 days
                                        // remaining in the title.
                                        long cnt=10L-day+1L;
                                        title="您的会员还剩"+cnt+"天就到期啦";
                                    }
                                    // The flag is stored as true right after showing, so this code
                                    // shows the expiry dialog only once for as long as that
                                    // preference stays set.
                                    if (!spUtils.getBoolean("show_expire", false)) {
                                        //创建到期弹窗
                                        SureDialog expireDialog=new SureDialog.Builder(getActivity()).setTitle(title).setMessage("会员独享多项特权，立即续费低至每月"+CommonUtil.getBigDecimal(model.value.getOld_member_price(),0).toString()+"元！").setSureBtton("立即续费",new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();//隐藏弹窗
                                                startActivity(new Intent(getActivity(), RenewMemberActivity.class));//跳转到续费页面
                                            }
                                        }).create();
                                        expireDialog.show();
                                        spUtils.putBoolean("show_expire", true);
                                    }
                                }
                            }
                        }
                    } else {
                        tv_identity.setVisibility(View.GONE);
                        tv_member_expire_time.setVisibility(View.GONE);
                        tv_member_msg.setVisibility(View.VISIBLE);
                        tv_member_msg.setText("开通立享会员特权");
                    }
                } else {
                    // Same show-once pattern as the expiry dialog, keyed on show_introduce, and
                    // only when the introduction is empty.
                    if (CheckUtil.isEmpty(model.value.getPersonal_intro())) {
                        if (!spUtils.getBoolean("show_introduce", false)) {
                            introduceDialog.show();
                            spUtils.putBoolean("show_introduce", true);
                        }
                    }
                    rl_video.setVisibility(View.VISIBLE);
                    rl_member.setVisibility(View.GONE);
                    //设置认证
                    tv_ident_video.setVisibility(View.GONE);
                    tv_identity.setVisibility(View.VISIBLE);
                    // Verification status 2 shows the real-person badge and a link to the recorded
                    // verification video; any other value counts as unverified.
                    if (model.value.getIs_ident()==2) {//已认证
                        tv_identity.setText("真实");
                        tv_idente_state.setBackgroundResource(R.drawable.mime_idented_pink_bg);
                        tv_idente_state.setText("认证");
                        tv_idente_state.setTextColor(Color.parseColor("#FF4E6E"));
                        tv_ident_video.setVisibility(View.VISIBLE);
                        tv_ident_video.setTextColor(Color.parseColor("#B1BDCA"));
                        tv_ident_video.setText("认证视频");
                    } else {
                        tv_identity.setText("未认证");
                        //认证状态
                        if (model.value.getExamine_state()==0
                                ||model.value.getExamine_state()==4
                                ||model.value.getExamine_state()==2) {
                            tv_idente_state.setBackgroundResource(R.drawable.mime_idented_gray_bg);
                            tv_idente_state.setText("经过认证的女生更受欢迎");
                            tv_idente_state.setTextColor(Color.parseColor("#B1BDCA"));
                            tv_ident_video.setVisibility(View.VISIBLE);
                            tv_ident_video.setTextColor(Color.parseColor("#FF4E6E"));
                            tv_ident_video.setText("去认证");
                        } else if (model.value.getExamine_state()==1||model.value.getExamine_state()==3) {
                            tv_idente_state.setBackgroundResource(R.drawable.mime_idented_red_bg);
                            tv_idente_state.setText(model.value.getExamine_state()==1?"审核中":"认证失败");
                            tv_idente_state.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                }
                //设置性别
                iv_sex.setImageResource(model.value.getUser_sex()==1?R.mipmap.my_sex_gray_man_icon:R.mipmap.my_sex_gray_woman_icon);
                tv_nickname.setText(model.value.getNick_name());
                tv_range.setText("约会范围：" + model.value.getAppoint_range());
                tv_age.setText(model.value.getAge()+"岁");
                tv_city.setText(model.value.getCurrent_city());
                tv_occupation.setText(model.value.getOccupation_name());
                // The counters are numbers, so an empty string is appended to convert them before
                // setText.
                tv_party_cnt.setText(model.value.getParty_count()+"");
                tv_like_cnt.setText(model.value.getLike_count()+"");
                tv_album_cnt.setText(model.value.getAlbum_photo_count()+"");
                // The balance is formatted by CommonUtil.getMoney and shown after a yuan sign.
                tv_balance.setText("¥"+ CommonUtil.getMoney(model.value.getBalance()));
                tv_visitor.setText("已有" + model.value.getVisit_count() + "人看过我");
                // Spread type 1 or 2 shows the agent entry; any other value hides it.
                if (user.getSpread_type()==1||user.getSpread_type()==2) {
                    ll_agent.setVisibility(View.VISIBLE);
                } else {
                    ll_agent.setVisibility(View.GONE);
                }
                // The QR entry is hidden only for spread type 0 unless the user is sex 2 and
                // verified. Example: spread 0, sex 2, ident 2 shows it; spread 0, sex 1 hides it;
                // any nonzero spread shows it.
                if (user.getSpread_type()==0&&(user.getUser_sex()!=2||user.getIs_ident()!=2)) {
                    ll_qrcode.setVisibility(View.GONE);
                } else {
                    ll_qrcode.setVisibility(View.VISIBLE);
                }
                //保存个人信息
                // The fetched profile is written to the local database on every successful load.
                UserDbm.getInstance(getActivity()).insertOrUpdateUser(model.value);
                //创建弹窗
                createDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the spinner is cleared, so the views keep whatever the last
                // successful load set.
                swipe_user.setRefreshing(false);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // A fresh empty list is passed as the preselection below, so the gallery always opens with
        // nothing selected.
        selectList=new ArrayList<>();
        // 进入相册
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 使用拍照照片的格式保存
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// 头像宽高
                .withAspectRatio(1,1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏底部控件
                .isGif(false)// 是否显示gif
                .freeStyleCropEnabled(false)//裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }

    /**
     * 上传头像
     */
    private void getUploadImageUrl() {
        // Builds a multipart map with the user id part and the image part, sent through
        // apiService.uploadImage.
        Map<String, RequestBody> params = new HashMap<>();
        // Expects selectList to hold at least one item; onActivityResult calls this right after
        // filling the list from the picker.
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        RequestBody userId = RequestBody.create(MediaType.parse("\"application/json; charset=utf-8"),"{"+"\"user_id\""+" : "+ spUtils.getString("user_id") +"}");
        params.put("user_id",userId);//用户id
        // The file is sent as image/png, which matches the png format the picker is asked to save
        // camera shots in.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
        // The part name is the field name followed by a filename attribute, so the file's name
        // travels with the image part.
        params.put("pic_file\";filename=\"" + file.getName(),image);
        addSubscription(apiService.uploadImage(params), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(final ResultOneResp<String> model) {
                // On a non-0000 error code the server message is shown and nothing local changes.
                if(!"0000".equals(model.error)){
                    showMsg(model.msg);
                    return;
                }
                // The returned URL is passed to ImUtils.updateIMInfo with the code 8 and stored
                // under image_url before the avatar view is updated.
                ImUtils.updateIMInfo(8,model.value);
                new SPUtils(getApplicationContext()).putString("image_url",model.value);//保存图片路径
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loaded on the UI thread with the same circle size and default drawables
                        // as in initData, but without the shield check.
                        CommonUtil.setCircleImage(getActivity(), model.value, R.mipmap.user_center_default_head_icon,R.mipmap.user_center_default_head_icon, 35, iv_user_head);
                    }
                });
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
     * 联系客服
     */
    private void talkCustomer() {
        // Opens a chat with support: actType 170 with the current user as one side and the
        // profile's customer id as the other.
        UserReq req=new UserReq();
        req.actType= "170";
        req.current_user_id=spUtils.getString("user_id");
        // Reads the customer id from the last loaded profile, so before the first successful load
        // this is the default value of an empty User.
        req.user_id=user.getCustomer_id();//客服id
        addSubscription(apiService.chat_operate(req), new SubscriberCallBack<>(new ApiCallBack<ChatResp>() {
            @Override
            public void onSuccess(ChatResp model) {
                if("0000".equals(model.error)){
                    // The conversation id returned by the server is stored in DemoCache before the
                    // chat screen opens, and the session customization is set before the session
                    // starts.
                    DemoCache.setChat_id(model.user_conver_id);//用户聊天对id
                    NimUIKit.setCommonP2PSessionCustomization(new DefaultP2PSessionCustomization());
                    NimUIKit.startP2PSession(getActivity(), user.getCustomer_id());
                    return;
                }
                // Any code other than 0000 only shows the server message; transport failures below
                // are silent.
                showMsg(model.msg);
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
     * Only a RESULT_OK from the picker request triggers an upload; a cancelled pick leaves
     * selectList empty and uploads nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.i("selectList", "selectList:" + selectList.size());
                    getUploadImageUrl();//上传头像
                    break;
            }
        }
    }

    /**
     * Receives WeChat SDK responses posted through EventBus on the main thread while this fragment
     * is registered between resume and view destruction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(com.tencent.mm.opensdk.modelbase.BaseResp res) {
        // Only the response type is checked, so any send-message response shows the success
        // message and closes the share dialog.
        if(res.getType()== ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//分享到微信
            showMsg("分享成功");
            shareDailog.dismiss();
        }
    }

    /**
     * Single dispatcher for every clickable view wired in initUI; the ids decide which screen
     * opens or which dialog shows.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_user_head:
                chooseImage();
                break;
            case R.id.rl_detail:
                startActivity(new Intent(getActivity(),UserDetailActivity.class));
                break;
            case R.id.ll_party:
                intent=new Intent(getActivity(),UserLaunchedActivity.class);
                intent.putExtra("title","我的派对");
                startActivity(intent);
                break;
            case R.id.ll_like:
                startActivity(new Intent(getActivity(),UserLikeActivity.class));
                break;
            case R.id.ll_album:
                startActivity(new Intent(getActivity(),UserAlbumActivity.class));
                break;
            // Verified users (ident 2) open their verification video; others go to the recording
            // screen with their album photo count.
            case R.id.rl_video:
                if (user.getIs_ident()==2) {
                    intent=new Intent(getActivity(),VideoViewActivity.class);
                    intent.putExtra("video_url",user.getVideo_url());
                    startActivity(intent);
                } else {
                    intent=new Intent(getActivity(),UserIndentVideoActivity.class);
                    intent.putExtra("album_cnt",user.getAlbum_photo_count());
                    startActivity(intent);
                }
                break;
            // CommonUtil.isMember picks renewal for current members and the open-membership screen
            // for everyone else; both get MainActivity as the return target.
            case R.id.rl_member:
                if (CommonUtil.isMember(user.getUser_type(),user.getMember_end_time())) {
                    intent=new Intent(getActivity(),RenewMemberActivity.class);
                    intent.putExtra("jumpActivity","MainActivity");
                    startActivity(intent);
                } else {
                    intent=new Intent(getActivity(),OpenMemberActivity.class);
                    intent.putExtra("jumpActivity","MainActivity");
                    startActivity(intent);
                }
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(getActivity(),UserWalletActivity.class));
                break;
            // The comment, invite and share dialogs may still be null if createDialog or the
            // assessment request has not finished, hence the checks.
            case R.id.rl_comment:
                if(null != commentDialog){
                    commentDialog.show();
                }
                break;
            case R.id.rl_visitor:
                break;
            case R.id.rl_customer:
                talkCustomer();//联系客服
                break;
            case R.id.rl_invitecode:
                if(null != confirmDialog){
                    confirmDialog.show();
                }
                break;
            case R.id.rl_set:
                startActivity(new Intent(getActivity(),UserSetActivity.class));
                break;
            case R.id.rl_share:
                if(null != shareDailog){
                    shareDailog.show();
                }
                break;
            case R.id.rl_secrect:
                startActivity(new Intent(getActivity(),UserSecrectSetActivity.class));
                break;
            case R.id.ll_agent:
                startActivity(new Intent(getActivity(), AgentInfoActivity.class));
                break;
            case R.id.ll_qrcode:
                startActivity(new Intent(getActivity(), QrCodeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh reuses the full profile load, which also rebuilds the dialogs.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Detaching the WeChat API and unregistering from EventBus here pairs with initUI and
     * onResumeLazy; a later resume registers again.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if(wx_api != null){
            wx_api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
