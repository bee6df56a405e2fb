/*
 * Drives a sign-in screen that takes a mobile number and password, or hands off to WeChat or QQ
 * authorization, and then calls the app's login endpoint through apiService. Text watchers on both
 * fields keep the login button grey and unclickable until the number is 11 characters and the
 * password at least 6. All three sign-in paths share the same success handling: set a push alias,
 * log into the IM layer, save user_id, sex, login_time and token through SPUtils, and open a
 * follow-up screen chosen from the returned user. WeChat results arrive as an EventBus event and
 * pass through NetworkUtil and myHandler, while QQ results come through onActivityResult to
 * token_listener. Every sign-in path is gated by choose_flag, the agreement checkbox state.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.tencent.mm.opensdk.modelbase.BaseResp;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPasswordActivity extends BaseDialogActivity implements View.OnClickListener{
    private static final String TAG=LoginPasswordActivity.class.getSimpleName();
    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.iv_empty_m)
    ImageView iv_empty_m;

    @BindView(R.id.line_m)
    View line_m;

    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.iv_empty_p)
    ImageView iv_empty_p;

    @BindView(R.id.iv_hide)
    ImageView iv_hide;

    @BindView(R.id.iv_show)
    ImageView iv_show;

    @BindView(R.id.line_p)
    View line_p;

    @BindView(R.id.bt_login)
    Button bt_login;

    /**
     * 是否默认选中
     */
    private boolean choose_flag=true;

    /**
     * Shows the agreement state; chooseAggre swaps its image together with choose_flag, so the
     * image always matches the flag.
     */
    @BindView(R.id.iv_ischoose)
    ImageView iv_ischoose;

    /**
     * Created and registered in initUI and detached in onDestroy; webLogin sends its authorization
     * request through it.
     */
    private IWXAPI wx_api;

    /**
     * Created in initUI; qqLogin starts its login flow, and the result comes back through
     * onActivityResult.
     */
    private Tencent mTencent;

    /**
     * Flips choose_flag and the checkbox image together. The flag starts true, so the first tap
     * unchecks it, and onClick then blocks every login path until it is tapped again.
     */
    private void chooseAggre()
    {
        if(choose_flag)
        {
            iv_ischoose.setImageResource(R.mipmap.unchoose_icon);
            choose_flag=false;
        }
        else
        {
            iv_ischoose.setImageResource(R.mipmap.choose_icon);
            choose_flag=true;
        }
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. It sets up both social
     * SDKs, installs the input watchers and fills in the mobile number.
     */
    private void initUI() {
        setTransparentDarkBar();
        wx_api = WXAPIFactory.createWXAPI(this, null);
        wx_api.registerApp("YOUR_WX_APP_ID");
        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        // The button starts unclickable; only the watchers below can enable it.
        bt_login.setClickable(false);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input shows the clear icon and darkens the underline. The button is
                // enabled only when the number is exactly 11 characters and the password at least
                // 6, so 11 digits with a 5-character password still leaves it grey.
                if (s != null && s.toString().length() > 0) {
                    iv_empty_m.setVisibility(View.VISIBLE);
                    line_m.setBackgroundColor(Color.parseColor("#616466"));
                    if(s.toString().length()==11&&!TextUtils.isEmpty(et_pwd.getText().toString())&&et_pwd.getText().toString().length()>=6)
                    {
                        bt_login.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_login.setClickable(true);
                    }
                    else
                    {
                        bt_login.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_login.setClickable(false);
                    }
                } else {
                    // An emptied field always disables the button, whatever the password holds.
                    iv_empty_m.setVisibility(View.GONE);
                    line_m.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_login.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_login.setClickable(false);
                }
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the mobile watcher. Each watcher re-checks the other field's text,
                // because an edit to either field can meet or break the pair of conditions.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    iv_empty_p.setVisibility(View.VISIBLE);
                    line_p.setBackgroundColor(Color.parseColor("#616466"));
                    if(s.toString().length()>=6&&!TextUtils.isEmpty(et_mobile.getText().toString())&&et_mobile.getText().toString().length()==11)
                    {
                        bt_login.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_login.setClickable(true);
                    }
                    else
                    {
                        bt_login.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_login.setClickable(false);
                    }
                } else {
                    iv_empty_p.setVisibility(View.GONE);
                    line_p.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_login.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_login.setClickable(false);
                }
            }
        });
        // Prefers the mobile extra passed by the caller, then the number saved after an earlier
        // successful password login. setText fires the watcher above, so the button state updates,
        // and setSelection puts the cursor at the end.
        if(CheckUtil.isNotEmpty(getIntent().getStringExtra("mobile"))){
            et_mobile.setText(getIntent().getStringExtra("mobile"));
            et_mobile.setSelection(et_mobile.getText().toString().length());
        }else{
            SPUtils spu=new SPUtils(this);
            String mobile=spu.getString("mobile");
            if(CheckUtil.isNotEmpty(mobile)){
                et_mobile.setText(mobile);
                et_mobile.setSelection(mobile.length());
            }
        }

    }

    /**
     * Validates again before sending, because the watchers only check lengths. This adds the
     * CheckUtil mobile format check and caps the password at 12 characters, so a 13-character
     * password enables the button but is rejected here.
     */
    private void login() {
        final String mobile = et_mobile.getText().toString();
        if(CheckUtil.isEmpty(mobile)) {
            showMsg("请输入手机号");
            return;
        }

        if(CheckUtil.isNotMobile(mobile)) {
            showMsg("请输入11位手机号");
            return;
        }
        String pwd = et_pwd.getText().toString();
        if(CheckUtil.isEmpty(pwd)) {
            showMsg("请输入密码");
            return;
        }
        // Any 6 to 12 characters match; the characters themselves are not restricted.
        if(!pwd.matches("^.{6,12}$"))
        {
            showMsg("请输入6-12的密码");
            return;
        }
        LoginReq loginReq = new LoginReq();
        loginReq.actType = "103";
        loginReq.mobile = mobile;
        loginReq.password=pwd;
        // The signature is the MD5 of actType, from, mobile, password and the key string joined in
        // that order. It covers only the values set before this line.
        loginReq.secret_key= MD5.md5(loginReq.actType+loginReq.from+loginReq.mobile+loginReq.password+ "YOUR_SECRET_KEY");
        // Stays disabled while the request is in flight to block repeat submits; onFailure and
        // onSuccess both enable it again.
        bt_login.setClickable(false);
        addSubscription(apiService.login(loginReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {

            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                bt_login.setClickable(true);
            }

            @Override
            public void onSuccess(ResultOneResp<User> data) {
                bt_login.setClickable(true);
                // On success the session and the mobile number are saved; initUI reads the number
                // back on the next visit.
                if("0000".equals(data.error)){
                    showMsg("登录成功");
                    MdpdApplication.getInstance().setPushAlias(String.valueOf(data.value.getUser_id()));
                    ImUtils.login(LoginPasswordActivity.this,String.valueOf(data.value.getUser_id()),data.value.getNetease_token());
                    SPUtils spu=new SPUtils(LoginPasswordActivity.this);
                    spu.putString("user_id",String.valueOf(data.value.getUser_id()));
                    spu.putString("mobile", mobile);
                    spu.putInt("sex",data.value.getUser_sex());
                    spu.putString("login_time", CommonUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss"));
                    spu.putString("token",data.value.getToken());
                    Intent intent=new Intent();
                    // Order decides the route. A user without a password goes to
                    // SetPasswordActivity even if sex is unset. Otherwise sex 0 goes to
                    // SetSexActivity with parent_id, is_perfect 1 goes to ManPerfectActivity, and
                    // anyone else goes to MainActivity.
                    if(TextUtils.isEmpty(data.value.getPassword())){
                        intent.setClass(LoginPasswordActivity.this,SetPasswordActivity.class);
                    }else if(data.value.getUser_sex()==0){
                        intent.setClass(LoginPasswordActivity.this,SetSexActivity.class);
                        intent.putExtra("parent_id",data.value.getParent_id());
                    }else if(data.value.getIs_perfect()==1){
                        intent.setClass(LoginPasswordActivity.this,ManPerfectActivity.class);
                    }else{
                        intent.setClass(LoginPasswordActivity.this,MainActivity.class);
                    }
                    startActivity(intent);
                } else {
                    showMsg(data.msg);
                }
            }
        }));
    }


    /**
     * Asks the QQ SDK for the listed scopes; the outcome reaches token_listener through
     * onActivityResult.
     */
    private void qqLogin() {
        mTencent.login(this,"simple_userinfo,add_topic",token_listener);
    }

    /**
     * Sends the WeChat authorization request with a fixed state string. The reply is posted as a
     * BaseResp on EventBus and handled in onBaseResp.
     */
    private void webLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        wx_api.sendReq(req);
    }

    /**
     * Forwards only QQ login results; Tencent.onActivityResultData parses the data and calls
     * token_listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ login result
        if (requestCode == Tencent.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, token_listener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the WeChat token exchange result from NetworkUtil.sendWxAPI. The what value 1
     * matches the value onBaseResp passes, and the bundle's result string is parsed as JSON
     * holding openid and access_token.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle data = msg.getData();
                try {
                    JSONObject jsonObject = new JSONObject(data.getString("result"));
                    String openid = jsonObject.getString("openid");
                    LoginReq loginReq = new LoginReq();
                    // Exchanges the WeChat openid and access token for an app session. The
                    // progress dialog opened in onBaseResp is dismissed when the request completes
                    // or succeeds.
                    loginReq.actType = "177";
                    loginReq.openid = openid;
                    loginReq.access_token = jsonObject.getString("access_token");
                    addSubscription(apiService.login(loginReq),  new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {

                        @Override
                        public void onCompoleted() {
                            progress.dismiss();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }

                        @Override
                        public void onSuccess(ResultOneResp<User> data) {
                            progress.dismiss();
                            if (data.error.equals("0000")) {
                                showMsg("登录成功");
                                MdpdApplication.getInstance().setPushAlias(String.valueOf(data.value.getUser_id()));
                                ImUtils.login(LoginPasswordActivity.this,String.valueOf(data.value.getUser_id()),data.value.getNetease_token());
                                SPUtils spu = new SPUtils(LoginPasswordActivity.this);
                                spu.putString("user_id", String.valueOf(data.value.getUser_id()));
                                spu.putInt("sex", data.value.getUser_sex());
                                spu.putString("login_time", CommonUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                spu.putString("token", data.value.getToken());
                                Intent intent = new Intent();
                                // No password check is made here. Sex 0 goes to SetSexActivity,
                                // is_perfect 1 to ManPerfectActivity, and any other user to
                                // MainActivity, and this screen then finishes. The mobile number
                                // is not saved on this path.
                                if (data.value.getUser_sex() == 0) {
                                    intent.setClass(LoginPasswordActivity.this, SetSexActivity.class);
                                } else if (data.value.getIs_perfect() == 1) {
                                    intent.setClass(LoginPasswordActivity.this, ManPerfectActivity.class);
                                } else {
                                    intent.setClass(LoginPasswordActivity.this, MainActivity.class);
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                showMsg(data.msg);
                            }
                        }
                    }));
                } catch (JSONException e) {
                    Log.e(TAG,e.getMessage());
                    progress.dismiss();
                    showMsg("登录失败");
                }
            }
        }
    };

    /**
     * Reached only through BaseUiListener.onComplete, after null and empty responses have been
     * rejected. It opens the progress dialog itself before calling login.
     */
    private IUiListener token_listener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            progress.setMessage("加载中");
            progress.show();
            try {
                String openid = values.getString("openid");
                LoginReq loginReq = new LoginReq();
                // Same exchange as the WeChat path with a different actType, and the same routing
                // on success.
                loginReq.actType = "178";
                loginReq.openid = openid;
                loginReq.access_token = values.getString("access_token");
                addSubscription(apiService.login(loginReq),  new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {

                    @Override
                    public void onCompoleted() {
                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(ResultOneResp<User> data) {
                        progress.dismiss();
                        if (data.error.equals("0000")) {
                            showMsg("登录成功");
                            MdpdApplication.getInstance().setPushAlias(String.valueOf(data.value.getUser_id()));
                            ImUtils.login(LoginPasswordActivity.this,String.valueOf(data.value.getUser_id()),data.value.getNetease_token());
                            SPUtils spu = new SPUtils(LoginPasswordActivity.this);
                            spu.putString("user_id", String.valueOf(data.value.getUser_id()));
                            spu.putInt("sex", data.value.getUser_sex());
                            spu.putString("login_time", CommonUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            spu.putString("token", data.value.getToken());
                            Intent intent = new Intent();
                            if (data.value.getUser_sex() == 0) {
                                intent.setClass(LoginPasswordActivity.this, SetSexActivity.class);
                            } else if (data.value.getIs_perfect() == 1) {
                                intent.setClass(LoginPasswordActivity.this, ManPerfectActivity.class);
                            } else {
                                intent.setClass(LoginPasswordActivity.this, MainActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            showMsg(data.msg);
                        }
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
     * Dispatches clicks by view id. The three login actions check choose_flag first and show a
     * prompt instead of starting when the agreement is unchecked; the other cases do not depend on
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_webchat_login:
                if(!choose_flag)
                {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                webLogin();
                break;
            case R.id.iv_qq_login:
                if(!choose_flag)
                {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                qqLogin();
                break;
            case R.id.bt_login:
                if(!choose_flag)
                {
                    showMsg("请阅读并同意麦地派对协议");
                    return;
                }
                login();
                break;
            // Clearing the text fires the watcher, which hides the clear icon and disables the
            // button.
            case R.id.iv_empty_m:
                et_mobile.setText("");
                break;
            case R.id.iv_empty_p:
                et_pwd.setText("");
                break;
            // Tapping iv_show switches the field to masked password input and shows iv_hide;
            // iv_hide does the reverse. setSelection keeps the cursor at the end after the input
            // type changes.
            case R.id.iv_show:
                iv_show.setVisibility(View.GONE);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_hide.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_hide:
                iv_hide.setVisibility(View.GONE);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_show.setVisibility(View.VISIBLE);
                break;
            // Opens LoginActivity and finishes this screen, so the two login screens replace each
            // other instead of stacking.
            case R.id.tv_code_login:
                Intent toLogin=new Intent(this,LoginActivity.class);
                startActivity(toLogin);
                finish();
                break;
            case R.id.iv_ischoose:
                chooseAggre();
                break;
            case R.id.tv_pwd_find:
                Intent toFind=new Intent(this,FindPasswordActivity.class);
                startActivity(toFind);
                break;
            case R.id.tv_aggreement:
                Intent toAggre=new Intent(this,RegistAgreementActivity.class);
                startActivity(toAggre);
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread while the activity is registered. Only successful
     * SendAuth responses go on: the returned code goes into the OAuth access_token URL with the
     * app id and secret, and sendWxAPI reports back to myHandler with what 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp)baseResp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                progress.setMessage("加载中");
                progress.show();
                String code = resp.code;
                String codeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                        + "appid="
                        + "YOUR_WX_APP_ID"
                        + "&secret="
                        + "YOUR_WX_APP_SECRET"
                        + "&code="
                        + code
                        + "&grant_type=authorization_code";
                NetworkUtil.sendWxAPI(myHandler, codeRequest, 1);
            }
        }
    }

    /**
     * Filters QQ callbacks. A null or empty JSON response shows a failure message, and only a
     * non-empty one reaches doComplete. The cast assumes the SDK delivers a JSONObject.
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
         * Does nothing by default; token_listener overrides it with the login request.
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

    /**
     * The isRegistered guard keeps the repeated onResume calls from registering twice. The IM
     * layer is logged out each time this screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        ImUtils.logout(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_pwd_activity);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Detaches the WeChat API and unregisters from EventBus, undoing initUI and onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wx_api!=null){
            wx_api.detach();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Back press exits the whole app through MdpdApplication.exit instead of going to a previous
     * screen; returning true consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MdpdApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
