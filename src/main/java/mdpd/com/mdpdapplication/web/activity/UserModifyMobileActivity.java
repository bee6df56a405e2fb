/*
 * Changes the user's mobile number: it takes a new 11-digit number and a 6-character code, sends
 * the code request and submits the change. Two text watchers keep bt_next grey and unclickable
 * until the mobile has 11 characters and the code has 6, and they colour the underline views by
 * whether each field is empty. getCode checks the number, requests a code with send_type "4" and
 * starts a 60-second countdown on tv_code only on success. modifyMobile checks both fields again,
 * signs the request with the stored user_id and token, and on success saves the new mobile. It
 * then closes this screen and any open UserMobileCheckActivity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.CodeReq;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.utils.TimeCount;

/**
 * 修改手机号
 */
public class UserModifyMobileActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.line_m)
    View line_m;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.line_c)
    View line_c;
    @BindView(R.id.bt_next)
    Button bt_next;

    /**
     * Created in initUI but only started after a code request succeeds.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_mobile_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("修改手机号");
        // Starts disabled because both fields are empty when the screen opens.
        bt_next.setClickable(false);
        // 60000 ms in 1000 ms steps on tv_code, which is 60 ticks. The two colours and two texts
        // are set on TimeCount through its chained setters.
        timeCount = new TimeCount(60000, 1000, tv_code).setNewColor(Color.parseColor("#B1BDCA")).setOldColor(Color.parseColor("#FF4E6D")).setShowMsg("重发验证码").setOldMsg("重新发送验证码");
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks both fields, so whichever field changes last decides the
                // button state. For example, an 11-character mobile with a 6-character code
                // enables bt_next, and a 10-character mobile keeps it grey.
                if (s != null && s.toString().length() > 0) {
                    line_m.setBackgroundColor(Color.parseColor("#616466"));
                    if (s.toString().length() == 11 &&
                            !TextUtils.isEmpty(et_code.getText().toString()) && et_code.getText().toString().length() == 6) {
                        bt_next.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_next.setClickable(true);
                    } else {
                        bt_next.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_next.setClickable(false);
                    }
                } else {
                    line_m.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_next.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_next.setClickable(false);
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Besides the button state, this watcher shows iv_empty only while the code field
                // has text.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    iv_empty.setVisibility(View.VISIBLE);
                    line_c.setBackgroundColor(Color.parseColor("#616466"));
                    if (s.toString().length() == 6 &&
                            !TextUtils.isEmpty(et_mobile.getText().toString()) && et_mobile.getText().toString().length() == 11) {
                        bt_next.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_next.setClickable(true);
                    } else {
                        bt_next.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_next.setClickable(false);
                    }
                } else {
                    iv_empty.setVisibility(View.GONE);
                    line_c.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_next.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_next.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.tv_code:
                getCode();
                break;
            case R.id.iv_empty:
                // Clearing the text fires the code watcher, which hides iv_empty and disables
                // bt_next.
                et_code.setText("");
                break;
            case R.id.bt_next:
                modifyMobile();
                break;
        }
    }

    /**
     * Repeats the length rules as messages in this order: mobile empty, mobile invalid by
     * CheckUtil.isNotMobile, code empty, code length not 6. The first failing rule stops the
     * request.
     */
    private void modifyMobile() {
        final String mobile = et_mobile.getText().toString();
        if (CheckUtil.isEmpty(mobile)) {
            showMsg("请输入手机号");
            return;
        }
        if (CheckUtil.isNotMobile(mobile)) {
            showMsg("请输入11位手机号");
            return;
        }
        String code = et_code.getText().toString();
        if (CheckUtil.isEmpty(code)) {
            showMsg("请输入验证码");
            return;
        }
        if (code.length()!=6) {
            showMsg("请输入6位数的验证码");
            return;
        }
        CodeReq req = new CodeReq();
        req.actType = "113";
        // user_id and token come from SPUtils storage and are not checked here; if they are
        // absent, whatever SPUtils returns goes into the request and the digest.
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        req.mobile = mobile;
        req.code = code;
        // The digest covers actType, from, token, user_id, mobile and code in this order plus the
        // key, so changing any field or the order changes the signature.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.mobile + req.code + "YOUR_SECRET_KEY");
        // Blocks double submits until the server answers; both onSuccess and onFailure make the
        // button clickable again.
        bt_next.setClickable(false);
        addSubscription(apiService.codeOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                bt_next.setClickable(true);
                if (resp.error.equals("0000")) {
                    showMsg("手机修改成功");
                    // Saves the new number under "mobile" so other screens read the updated value.
                    new SPUtils(UserModifyMobileActivity.this).putString("mobile",mobile);
                    finish();
                    // Closes the earlier check screen through its static this_ reference if it is
                    // still set.
                    if (UserMobileCheckActivity.this_ != null) UserMobileCheckActivity.this_.finish();
                    innerActivity();
                } else {
                    showMsg(resp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                bt_next.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * Needs a valid mobile before any request; tv_code stays unclickable until the reply, and only
     * an accepted reply starts the countdown.
     */
    private void getCode() {
        final String mobile = et_mobile.getText().toString();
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
        req.send_type = "4";
        req.secret_key = MD5.md5(req.actType + req.from + req.mobile + req.send_type + "YOUR_SECRET_KEY");
        tv_code.setClickable(false);
        addSubscription(apiService.codeOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.error.equals("0000")) {
                    timeCount.start();
                } else {
                    tv_code.setClickable(true);
                    showMsg(resp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                tv_code.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

}
