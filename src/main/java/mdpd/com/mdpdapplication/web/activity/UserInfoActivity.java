/*
 * Shows another user's profile, picked by the user_id extra. Header data, the tab pager and the
 * action bar are filled only after the profile request succeeds. Until then user_2 is null, and
 * every action but back is ignored. The loaded User is also the state that the favourite, block,
 * report and video actions read and change. The pager holds a detail page and an album page; those
 * pages can read the profile and system settings through the public getters.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ChatResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.TabberUnderLineLayout;
import mdpd.com.mdpdapplication.view.UserMoreDailog;
import mdpd.com.mdpdapplication.view.UserShareDailog;
import mdpd.com.mdpdapplication.view.imview.session.SessionHelper;
import mdpd.com.mdpdapplication.view.widget.NoScrollViewPager;
import mdpd.com.mdpdapplication.view.widget.RoundProgressBar;
import mdpd.com.mdpdapplication.web.fragment.InfoAlbumFragment;
import mdpd.com.mdpdapplication.web.fragment.InfoDetailFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户详情：头部资料和操作，资料/相册两页
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout ll_hide;
    CoordinatorLayout container;
    Toolbar mToolBar;
    ViewGroup titleContainer;
    AppBarLayout mAppBarLayout;
    ViewGroup titleCenterLayout;
    RoundProgressBar progressBar;
    TextView tv_nickname;
    ImageView iv_head_url;
    RelativeLayout rl_detail_2;
    LinearLayout ll_detail_3;
    RelativeLayout rl_identity;
    TabberUnderLineLayout user_tab;
    NoScrollViewPager pager_user;
    LinearLayout ll_reply;
    LinearLayout ll_bottom;
    LinearLayout ll_social;
    ImageView iv_like;
    LinearLayout ll_detail4;
    ImageView iv_share;
    ImageView iv_more;
    ImageView iv_head_url1;
    TextView tv_nickname1;
    TextView tv_distance;
    TextView tv_range;
    ImageView iv_sex;
    TextView tv_age;
    TextView tv_identity;
    TextView tv_city;
    TextView tv_occupation;
    TextView tv_user_flag;
    TextView tv_examine_msg;
    LinearLayout ll_video;
    RelativeLayout rl_party;
    LinearLayout ll_black;
    TextView tv_party;
    TextView tv_reply_msg;

    /**
     * The id of the profile being viewed; the signed-in user's own id is always read from SPUtils.
     */
    private String user_id;
    /**
     * Null until initData succeeds; onClick uses that to ignore taps on an unloaded profile.
     */
    private User user_2;
    /**
     * Starts as an empty object and is replaced only by a non-null server value, so getSystemSet()
     * never returns null.
     */
    private System_set systemSet = new System_set();
    private SPUtils spUtils;
    private IWXAPI wx_api;
    private UserShareDailog shareDailog;
    private UserMoreDailog moreDailog;

    /**
     * Adds NEW_TASK when called with a non-Activity context, such as an application context, which
     * Android needs in order to start an activity from outside one.
     */
    public static void startActivity(Context context, String user_id) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("user_id", user_id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns null while the profile is still loading or after a failed load.
     */
    public User getUser_2() {
        return user_2;
    }

    public System_set getSystemSet() {
        return systemSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        // Must run before initUI, which reaches views through these fields straight away.
        ButterKnife.bind(this);
        spUtils = new SPUtils(this);
        user_id = getIntent().getStringExtra("user_id");
        initUI();
        initData();
    }

    private void initUI() {
        setTransparentBar();
        // The bottom action bar stays hidden until showBlack decides from the loaded profile
        // whether to show it.
        ll_bottom.setVisibility(View.GONE);
        //头部收起时标题栏显示头像和昵称
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset turns more negative as the header collapses. With a total scroll
                // range of 300, an offset of -300 shows the compact title and -150 hides it.
                // INVISIBLE rather than GONE keeps the toolbar layout from shifting.
                titleCenterLayout.setVisibility(-verticalOffset >= appBarLayout.getTotalScrollRange() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // The share dialog's callbacks use this instance, so it is registered before the dialog is
        // built. onDestroy detaches it.
        wx_api.registerApp("WX_APP_ID_PLACEHOLDER");
        shareDailog = new UserShareDailog.Builder(this).setFriendListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtil.sendShareMsg(getApplicationContext(), wx_api, 0);//微信好友分享
            }
        }).setCircleListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtil.sendShareMsg(getApplicationContext(), wx_api, 1);//朋友圈分享
            }
        }).create();
        // Both actions close the menu first, so a failed request doesn't leave the dialog open.
        moreDailog = new UserMoreDailog.Builder(this).setBlackerLister(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addBlacker();
            }
        }).setReportListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(UserInfoActivity.this, UserReportActivity.class);
                intent.putExtra("user_id", user_id);
                // The sex is passed so that the report screen can title itself: a value of 2 picks
                // the female form.
                intent.putExtra("sex", user_2.getUser_sex());
                startActivity(intent);
            }
        }).create();
    }

    /**
     * 加载用户详情和系统设置，完成后才创建资料、相册两页
     */
    private void initData() {
        // Action "108" loads the viewed user as seen by the signed-in user. Unlike the self-only
        // requests, current_user_id is appended after user_id in the signature, so both ids are
        // covered.
        UserReq req = new UserReq();
        req.actType = "108";
        req.user_id = user_id;
        req.current_user_id = spUtils.getString("user_id");
        req.token = spUtils.getString("token");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.current_user_id + "SECRET_SALT_PLACEHOLDER");
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> model) {
                // On a server error user_2 stays null: the header keeps its layout state and taps
                // stay ignored.
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                user_2 = model.value;
                if (model.system_set != null) {
                    systemSet = model.system_set;
                }
                showUser();
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCompoleted() {
            }
        }));
    }

    private void showUser() {
        // An is_shield of 2 replaces both avatars with the hidden icon and skips loading the real
        // image.
        if (user_2.getIs_shield() == 2) {
            iv_head_url.setImageResource(R.mipmap.head_image_hide_icon);
            iv_head_url1.setImageResource(R.mipmap.head_image_hide_icon);
        } else {
            CommonUtil.setCircleImage(this, user_2.getHead_img(), R.mipmap.user_info_default_head_icon, R.mipmap.user_info_default_head_icon, 45, iv_head_url);
            CommonUtil.setCircleImage(this, user_2.getHead_img(), R.mipmap.user_info_default_head_icon, R.mipmap.user_info_default_head_icon, 15, iv_head_url1);
        }
        boolean man = user_2.getUser_sex() == 1;
        // is_ident is read as a boxed value here, so the null check comes first to avoid an
        // unboxing error. A missing value counts as not verified.
        boolean ident = user_2.getIs_ident() != null && user_2.getIs_ident() == 2;
        tv_nickname.setText(user_2.getNick_name());
        tv_nickname1.setText(user_2.getNick_name());
        tv_distance.setText(CommonUtil.getDistance(this, user_2));
        tv_city.setText(user_2.getCurrent_city());
        tv_range.setText(user_2.getAppoint_range());
        iv_sex.setImageResource(man ? R.mipmap.party_sex_man_icon : R.mipmap.party_sex_woman_icon);
        tv_age.setText(user_2.getAge() + "岁");
        tv_occupation.setText(user_2.getOccupation_name());
        tv_identity.setText(ident ? "已认证" : "未认证");
        tv_user_flag.setVisibility(CommonUtil.isMember(user_2.getUser_type(), user_2.getMember_end_time()) ? View.VISIBLE : View.GONE);
        // The review notice appears only for a woman who is not verified; it is always hidden for
        // men.
        tv_examine_msg.setVisibility(!man && !ident ? View.VISIBLE : View.GONE);
        // The video entry needs all three: verified, a non-empty video address, and is_video_hide
        // not equal to 2.
        ll_video.setVisibility(ident && CheckUtil.isNotEmpty(user_2.getVideo_url()) && user_2.getIs_video_hide() != 2 ? View.VISIBLE : View.GONE);
        tv_party.setText((man ? "他" : "她") + "的派对（" + user_2.getParty_count() + "）");
        tv_reply_msg.setText("私聊" + (man ? "他" : "她"));
        iv_like.setImageResource(user_2.getIs_like() ? R.mipmap.collect_select_icon : R.mipmap.collect_normal_icon);
        // The bottom bar and the blocked banner are switched together from is_black, so one of
        // them is always visible.
        showBlack();

        // The pager is built once only. A later showUser call refreshes the header but does not
        // rebuild the pages, and the existing fragments keep their state.
        if (pager_user.getAdapter() == null) {
            final String[] titles = new String[]{"个人资料", "相册"};
            pager_user.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Position 0 is the detail page; any other position is the album. Fragments
                    // are created only when the fragment manager has none for that position yet.
                    return position == 0 ? new InfoDetailFragment() : new InfoAlbumFragment();
                }

                @Override
                public int getCount() {
                    return titles.length;
                }
            });
            user_tab.setViewPager(pager_user, titles);
        }
    }

    private void showBlack() {
        ll_black.setVisibility(user_2.getIs_black() ? View.VISIBLE : View.GONE);
        ll_bottom.setVisibility(user_2.getIs_black() ? View.GONE : View.VISIBLE);
    }

    /**
     * 收藏/取消收藏
     */
    private void like() {
        // The icon, toast and broadcast all change before the server request is sent. The
        // request's reply is not inspected, so the shown state comes from the local toggle.
        user_2.setIs_like(!user_2.getIs_like());
        iv_like.setImageResource(user_2.getIs_like() ? R.mipmap.collect_select_icon : R.mipmap.collect_normal_icon);
        showMsg(user_2.getIs_like() ? "收藏成功!" : "已取消收藏!");

        //广播收藏状态变化
        UserReq ur = new UserReq();
        // Listeners on the default EventBus get the viewed user's id and the new favourite flag,
        // so other screens can update without a reload.
        ur.type = "refresh";
        ur.user_id = user_id;
        ur.is_like = user_2.getIs_like();
        EventBus.getDefault().post(ur);

        UserReq req = new UserReq();
        req.actType = "116";
        req.user_id = user_id;
        req.token = spUtils.getString("token");
        req.current_user_id = spUtils.getString("user_id");
        // Action "116" is signed the same way as the profile load: actType, from, token, viewed
        // id, own id, then the key.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.current_user_id + "SECRET_SALT_PLACEHOLDER");
        addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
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
     * 拉黑
     */
    private void addBlacker() {
        UserReq req = new UserReq();
        req.actType = "110";
        // Here user_id carries the signed-in user and black_user_id the viewed one, the reverse of
        // the other requests. The signature follows the same field order.
        req.user_id = spUtils.getString("user_id");
        req.black_user_id = user_id;
        req.token = spUtils.getString("token");
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.black_user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                showMsg("已加入黑名单");
                // Updated only after the server confirms, and showBlack then swaps the bottom bar
                // for the blocked banner.
                user_2.setIs_black(true);
                showBlack();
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
     * 私聊
     */
    private void p2pTalk() {
        // Action "170" asks the chat service for a conversation id. This request carries no token
        // or signature.
        UserReq req = new UserReq();
        req.actType = "170";
        req.current_user_id = spUtils.getString("user_id");
        req.user_id = user_id;
        addSubscription(apiService.chat_operate(req), new SubscriberCallBack<>(new ApiCallBack<ChatResp>() {
            @Override
            public void onSuccess(ChatResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                // The conversation id is stored and the session customisation set before the chat
                // screen opens, so the session has both from its first frame.
                DemoCache.setChat_id(model.user_conver_id);//存储会话的id
                NimUIKit.setCommonP2PSessionCustomization(SessionHelper.getP2pCustomization());
                SessionHelper.startP2PSession(UserInfoActivity.this, user_id);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCompoleted() {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the null check, so it works even when the profile never loaded.
        if (v.getId() == R.id.iv_back) {
            gotoBack();
            return;
        }
        if (user_2 == null) {
            return;
        }
        // Shared by the branches that start another screen; each one assigns it before use.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_like:
                like();
                break;
            case R.id.iv_share:
                shareDailog.show();
                break;
            case R.id.iv_more:
                moreDailog.show();
                break;
            case R.id.ll_reply:
                p2pTalk();
                break;
            case R.id.ll_video:
                intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("video_url", user_2.getVideo_url());
                startActivity(intent);
                break;
            case R.id.rl_party:
                intent = new Intent(this, UserLaunchedActivity.class);
                intent.putExtra("title", (user_2.getUser_sex() == 1 ? "他" : "她") + "的派对");
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null only if initUI did not get far enough to create it.
        if (wx_api != null) {
            wx_api.detach();
        }
        super.onDestroy();
    }
}
