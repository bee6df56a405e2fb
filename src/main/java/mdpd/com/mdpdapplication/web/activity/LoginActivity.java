/*
 * Runs the login screen, which offers three routes: an SMS code for a typed mobile number, QQ
 * authorization, and WeChat authorization. The code route posts a signed code request and, on
 * success, hands the number to LoginCodeActivity. The QQ result comes back through
 * onActivityResult into token_listener, and the WeChat result arrives as an EventBus event in
 * onBaseResp, which swaps the code for a token over myHandler. Both third-party routes then call
 * apiService.login and share the same steps: store the session in SPUtils, log in to IM, and pick
 * the next screen from the user's sex and profile state. EventBus is registered in onResume and
 * unregistered only in onDestroy, so WeChat responses are still received while the screen is
 * paused behind the WeChat app.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseDialogActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.CodeReq;
import mdpd.com.mdpdapplication.model.req.LoginReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.NetworkUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseDialogActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.iv_ischoose)
    ImageView iv_ischoose;
    @BindView(R.id.v_line)
    View v_line;

    /**
     * Registered in initView and detached in onDestroy; webLogin sends its authorization request
     * through it.
     */
    private IWXAPI wx_api;

    /**
     * Runs the QQ login flow; its results only reach token_listener because onActivityResult
     * forwards them.
     */
    private Tencent mTencent;

    /**
     * Agreement checkbox state, starting as agreed; while false, the code, QQ and WeChat buttons
     * only show a prompt.
     */
    private boolean choose_flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView touches the bound views
        // straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setTransparentDarkBar();
        wx_api = WXAPIFactory.createWXAPI(this, null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Styling only: the clear icon and darker underline appear for any non-empty text. The
        // button turns pink at exactly 11 characters, so "1234567" stays gray and "12345678901" is
        // pink. Real validation is left to getCode.
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && CheckUtil.isNotEmpty(s.toString())) {
                    iv_empty.setVisibility(View.VISIBLE);
                    v_line.setBackgroundColor(Color.parseColor("#616466"));
                } else {
                    iv_empty.setVisibility(View.GONE);
                    v_line.setBackgroundColor(Color.parseColor("#DFE3E8"));
                }
                if (s != null && s.toString().length() == 11) {
                    bt_code.setBackgroundResource(R.drawable.bg_pink_bt);
                } else {
                    bt_code.setBackgroundResource(R.drawable.bg_gray_bt);
                }
            }
        });
        SPUtils spUtils = new SPUtils(LoginActivity.this);
        String mobile = spUtils.getString("mobile");

        // Refills the last saved mobile and puts the cursor after its last character, so the user
        // can keep typing or edit it.
        if (CheckUtil.isNotEmpty(mobile)) {
            et_mobile.setText(mobile);
            et_mobile.setSelection(mobile.length());
        }

        //判断本地权限状态
        SPUtils spUtils1 = new SPUtils(this);
        // Permissions are requested only on the first launch. The flag is saved whatever the user
        // answers, and also on pre-M devices where nothing is requested, so the prompt never shows
        // again.
        boolean isfirst = spUtils1.getBoolean("is_first", false);

        if (!isfirst) {
            String[] premiss = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE"};
            //判断系统版本。6.0一下默认系统同意，6.0以上运行时获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(premiss, 1);
            }
            spUtils1.putBoolean("is_first", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ 登录请求码
        if (requestCode == Tencent.REQUEST_LOGIN) {
            // QQ login runs in another activity; handing its result to the SDK here is what
            // triggers token_listener's callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, data, token_listener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Every third-party or code path is blocked while choose_flag is false. The password and
        // agreement links stay usable.
        switch (v.getId()) {
            case R.id.bt_code:
                if (!choose_flag) {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                getCode();
                break;
            case R.id.iv_empty:
                // Clearing the text fires the TextWatcher, which hides this icon again and turns
                // the button gray.
                et_mobile.setText("");
                break;
            case R.id.iv_ischoose:
                chooseAggre();
                break;
            case R.id.tv_pwd_login://密码登录
                startActivity(new Intent(this, LoginPasswordActivity.class));
                finish();
                break;
            case R.id.iv_qq_login://qq登录按钮
                if (!choose_flag) {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                qqLogin();
                break;
            case R.id.iv_webchat_login://微信登录按钮
                if (!choose_flag) {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                webLogin();
                break;
            case R.id.tv_aggreement://协议
                startActivity(new Intent(this, RegistAgreementActivity.class));
                break;
        }

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        //获取用户输入手机号
        final String mobile = et_mobile.getText().toString();
        // Empty input and non-mobile input get separate messages; the request is only built once
        // both checks pass.
        if (CheckUtil.isEmpty(mobile)) {
            showMsg("请输入手机号");
            return;
        }
        if (CheckUtil.isNotMobile(mobile)) {
            showMsg("请输入11位手机号");
            return;
        }
        CodeReq req = new CodeReq();
        req.actType = "100";
        req.mobile = mobile;
        req.send_type = "1";
        //secret_key = MD5(actType + from + mobile + send_type + salt)
        req.secret_key = MD5.md5(req.actType + req.from + req.mobile + req.send_type + "YOUR_CODE_SALT");
        // Disabled until a callback returns, to stop duplicate SMS requests from repeated taps.
        // Both onSuccess and onFailure re-enable it; onCompoleted does not.
        bt_code.setClickable(false);
        addSubscription(apiService.codeOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onSuccess(BaseResp model) {
                bt_code.setClickable(true);
                // Only error "0000" moves on to code entry, carrying the validated mobile as an
                // extra; any other result shows the server's msg and stays here.
                if (model.error.equals("0000")) {
                    Intent intent = new Intent(LoginActivity.this, LoginCodeActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else {
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                bt_code.setClickable(true);
            }
        }));
    }

    /**
     * 同意麦地派对协议
     */
    private void chooseAggre() {
        // Toggles the agreement state and its icon together, so the image always matches
        // choose_flag.
        if (choose_flag) {
            iv_ischoose.setImageResource(R.mipmap.unchoose_icon);
            choose_flag = false;
        } else {
            iv_ischoose.setImageResource(R.mipmap.choose_icon);
            choose_flag = true;
        }
    }

    /**
     * qq登录
     */
    private void qqLogin() {
        // The outcome is delivered through onActivityResult to token_listener, not returned here.
        mTencent.login(LoginActivity.this, "simple_userinfo,add_topic", token_listener);
    }

    /**
     * 微信登录
     */
    private void webLogin() {
        // The response does not come back to this method; it is expected as an EventBus event
        // handled by onBaseResp, which is only subscribed after onResume.
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        request.state = "none";
        wx_api.sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        // 1: 微信授权登录的返回
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Any errCode other than ERR_OK is dropped silently, and no progress dialog is shown.
            // The dialog opened here is closed by the login callbacks or by the JSON error branch
            // in myHandler.
            if (resp.errCode == com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK) {
                progress.setMessage("加载中");
                progress.show();
                final String code = resp.code;
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                        "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code);
                // The exchange result is posted to myHandler with what = 1, which is the only
                // value the handler acts on.
                NetworkUtil.sendWxAPI(myHandler, url, 1);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle1 = msg.getData();
                try {
                    // getString throws JSONException when a key is missing, so the calls whose
                    // results are discarded still act as checks. A reply without refresh_token or
                    // scope ends in the catch branch: the dialog closes and "login failed" is
                    // shown.
                    JSONObject obj = new JSONObject(bundle1.getString("result"));
                    final String openid = obj.getString("openid");
                    obj.getString("access_token");
                    obj.getString("refresh_token");
                    obj.getString("scope");
                    LoginReq loginReq = new LoginReq();
                    loginReq.actType = "177";
                    loginReq.openid = openid;
                    loginReq.access_token = obj.getString("access_token");
                    // Logs in to the app server with the WeChat openid and access token; actType
                    // "177" is what separates this route from the QQ one ("178").
                    addSubscription(apiService.login(loginReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {

                        @Override
                        public void onCompoleted() {
                            progress.dismiss();
                        }

                        @Override
                        public void onSuccess(ResultOneResp<User> model) {
                            progress.dismiss();
                            if (model.error.equals("0000")) {
                                showMsg("登录成功");
                                // The push alias, the IM login and the stored user_id all use the
                                // same numeric user id, turned into a string.
                                MdpdApplication.getInstance().setPushAlias(String.valueOf(model.value.getUser_id()));

                                //进行网易云登录
                                ImUtils.login(LoginActivity.this, String.valueOf(model.value.getUser_id()), model.value.getNetease_token());


                                // These keys make up the stored session. login_time is formatted
                                // as "yyyy-MM-dd HH:mm:ss" from the device clock at this moment.
                                SPUtils spUtils = new SPUtils(LoginActivity.this);
                                spUtils.putString("user_id", String.valueOf(model.value.getUser_id()));
                                spUtils.putInt("sex", model.value.getUser_sex());
                                spUtils.putString("login_time", CommonUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                spUtils.putString("token", model.value.getToken());

                                Intent intent = new Intent();
                                // Sex is checked first. Sex 0 always goes to SetSexActivity
                                // whatever is_perfect is. Sex 1 with is_perfect 1 goes to
                                // ManPerfectActivity, and any other combination goes to
                                // MainActivity.
                                if (model.value.getUser_sex() == 0) {//设置用户的性别
                                    intent.setClass(LoginActivity.this, SetSexActivity.class);

                                } else if (model.value.getIs_perfect() == 1) {//完善用户信息
                                    intent.setClass(LoginActivity.this, ManPerfectActivity.class);

                                } else {
                                    intent.setClass(LoginActivity.this, MainActivity.class);
                                }

                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // on the next screen does not return here.
                                finish();
                            } else {
                                showMsg(model.msg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    }));
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    progress.dismiss();
                    showMsg("登录失败");
                }

            }
        }
    };


    /**
     * 与qq的交互操作
     */
    private IUiListener token_listener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            progress.setMessage("加载中");
            progress.show();
            try {
                String openid = values.getString("openid");
                LoginReq loginReq = new LoginReq();
                loginReq.actType = "178";
                loginReq.openid = openid;
                loginReq.access_token = values.getString("access_token");
                // Like the WeChat path, onCompoleted and onSuccess both dismiss the progress
                // dialog opened in doComplete.
                addSubscription(apiService.login(loginReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {

                    @Override
                    public void onCompoleted() {
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(ResultOneResp<User> model) {
                        progress.dismiss();
                        // Error "0000" is the only value that stores the session and leaves this
                        // screen; anything else just shows the server's msg.
                        if (model.error.equals("0000")) {
                            showMsg("登录成功");
                            MdpdApplication.getInstance().setPushAlias(String.valueOf(model.value.getUser_id()));

                            //进行网易云登录
                            ImUtils.login(LoginActivity.this, String.valueOf(model.value.getUser_id()), model.value.getNetease_token());

                            SPUtils spUtils = new SPUtils(LoginActivity.this);
                            spUtils.putString("user_id", String.valueOf(model.value.getUser_id()));
                            spUtils.putInt("sex", model.value.getUser_sex());
                            spUtils.putString("login_time", CommonUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            spUtils.putString("token", model.value.getToken());

                            Intent intent = new Intent();
                            // Sex 0 always goes to SetSexActivity. Otherwise is_perfect 1 goes to
                            // ManPerfectActivity, and all other cases go to MainActivity.
                            if (model.value.getUser_sex() == 0) {//设置用户的性别
                                intent.setClass(LoginActivity.this, SetSexActivity.class);

                            } else if (model.value.getIs_perfect() == 1) {//完善用户信息
                                intent.setClass(LoginActivity.this, ManPerfectActivity.class);

                            } else {
                                intent.setClass(LoginActivity.this, MainActivity.class);
                            }

                            startActivity(intent);
                            finish();
                        } else {
                            showMsg(model.msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }));
            } catch (JSONException e) {
                e.printStackTrace();
                progress.dismiss();
                showMsg("登录失败");
            }
        }
    };


    /**
     * Filters the raw SDK callback before subclasses see it. Null responses and empty JSON objects
     * are rejected with a message, so doComplete only receives a non-empty JSONObject.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                showMsg("返回为空登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showMsg("返回为空登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }


        /**
         * Empty hook; token_listener overrides it to run the server login.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
            showMsg("取消登录");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat API handle registered in initView.
        if (wx_api != null) {
            wx_api.detach();
        }
        // Pairs with the registration in onResume; checking first avoids unregistering an instance
        // that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen exits the whole application through MdpdApplication instead of just
        // closing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 退出程序
            MdpdApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //判断有没有注册过eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any IM session is closed each time the login screen comes to the front; a new one starts
        // only after a successful server login.
        ImUtils.logout(this);
    }

}
