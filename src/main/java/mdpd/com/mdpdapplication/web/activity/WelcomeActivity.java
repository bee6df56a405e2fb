/*
 * Decides where the app goes on launch, using the locally stored login state and a fresh user-info
 * request. With no stored user id, or a stored login time more than 30 days old, it opens
 * LoginActivity after a short delay. Otherwise it sends a signed user-info request, plus an
 * operation report whose result is ignored. A successful reply refreshes the local user record and
 * login time, then routes to gesture unlock, password setup, sex selection, profile completion or
 * the main screen. An error reply or a failure sends the user back to login.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.Date;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 启动Activity
 *
 */
public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTransparentDarkBar();
        final SPUtils spUtils = new SPUtils(WelcomeActivity.this);
        Intent intent = new Intent();
        // These three flags are reset to false on every launch, before any branch runs, so each
        // session starts with them cleared.
        spUtils.putBoolean("show_expire", false);
        spUtils.putBoolean("show_woman_msg", false);
        spUtils.putBoolean("show_introduce", false);
        //未登录
        if (CheckUtil.isEmpty(spUtils.getString("user_id"))) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                }
            }, 100);
        }else {
            //判断账号是否过期
            String loginTime = spUtils.getString("login_time");
            // Without a stored login time the expiry check is skipped and the requests go ahead.
            if(CheckUtil.isNotEmpty(loginTime)){
                Date date = CommonUtil.stringToDate(loginTime,"yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Expiry is the stored login time plus 30 calendar days; a launch any moment after
                // that counts as expired.
                calendar.add(Calendar.DATE, 30);
                Date date1 = new Date();
                if(date1.getTime() > calendar.getTime().getTime()){
                    showMsg("登录已过期，请重新登录");
                    ImUtils.logout(this);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            WelcomeActivity.this.finish();
                        }
                    }, 100);
                    // Returning here keeps an expired session from sending either request below.
                    return;
                }
            }
            //获取用户信息
            UserReq params1 = new UserReq();
            params1.actType = "112";
            params1.user_id=spUtils.getString("user_id");
            params1.token=spUtils.getString("token");
            // The signature is the MD5 of actType, from, token and user_id concatenated in that
            // order with a fixed key appended, so changing any field or the order changes the
            // signature.
            params1.secret_key = MD5.md5(params1.actType+params1.from+params1.token+params1.user_id+ "YOUR_SIGN_KEY");
            addSubscription(apiService.userInfo(params1), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
                @Override
                public void onSuccess(ResultOneResp<User> model) {
                    if("0000".equals(model.error)){
                        Intent intent = new Intent();
                        UserDbm.getInstance(WelcomeActivity.this).insertOrUpdateUser(model.value);
                        spUtils.putString("image_url", model.value.getHead_img());
                        // Rewriting login_time on each successful fetch makes the 30-day window
                        // run from the last successful launch, not from the first login.
                        spUtils.putString("login_time", CommonUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss"));
                        // The gesture password is stored per user under gesture_pwd_ followed by
                        // the id, for example gesture_pwd_15 for user 15; when one exists the lock
                        // screen opens at once, skipping the IM login and the routing below.
                        if(CheckUtil.isNotEmpty(spUtils.getString(String.format("gesture_pwd_%s", spUtils.getString("user_id"))))){
                            startActivity(new Intent(WelcomeActivity.this,GestureLockActivity.class));
                            WelcomeActivity.this.finish();
                            return;
                        }
                        //登录云信
                        ImUtils.login(WelcomeActivity.this,String.valueOf(model.value.getUser_id()),model.value.getNetease_token());

                        // Checks run in this order and the first match wins: an account with
                        // neither openid nor password must set a password, then sex 0 goes to sex
                        // selection carrying parent_id, then is_perfect 1 goes to profile
                        // completion.
                        if (CheckUtil.isEmpty(model.value.getOpenid())&&CheckUtil.isEmpty(model.value.getPassword())){
                            intent.setClass(WelcomeActivity.this, SetPasswordActivity.class);
                        }else if(model.value.getUser_sex()==0){
                            intent.setClass(WelcomeActivity.this, SetSexActivity.class);
                            intent.putExtra("parent_id",model.value.getParent_id());
                        }else if (model.value.getIs_perfect()==1){
                            intent.setClass(WelcomeActivity.this, ManPerfectActivity.class);
                        }else {
                            intent.setClass(WelcomeActivity.this, MainActivity.class);
                        }
                         // The chosen screen is started 500 ms later, and the welcome screen
                         // finishes with it.
                         new Handler().postDelayed(new Runnable() {
                         public void run() {
                             startActivity(intent);
                             WelcomeActivity.this.finish();
                         }
                         }, 500);
                    }else{
                        // Any error code other than "0000" logs out of the IM session as well as
                        // opening login; the transport failure below opens login without that
                        // logout.
                        showMsg(model.msg);
                        ImUtils.logout(DemoCache.getContext());
                        startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                        WelcomeActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                    WelcomeActivity.this.finish();
                }

                @Override
                public void onCompoleted() {

                }
            }));

            UserReq params = new UserReq();
            params.actType = "11501";
            params.user_id=spUtils.getString("user_id");
            // All three callbacks are empty, so this request never affects navigation.
            addSubscription(apiService.userOperate(params), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                @Override
                public void onSuccess(BaseResp model) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }

                @Override
                public void onCompoleted() {

                }
            }));
        }
    }


}
