/*
 * Invite-code screen: the user enters a code, and bindCode submits it, opening ManPerfectActivity
 * and closing this screen when the server accepts it. The other buttons lead to requesting a code
 * or to ShowCodeActivity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 无邀请人的男士：填写邀请码后完善资料，或申请、查收邀请码
 */
public class ManWelcomeActivity extends BaseActivity implements View.OnClickListener {
    EditText et_invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_welcome_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("填写邀请码");
        et_invite_code = findViewById(R.id.et_invite_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.bt_next:
                bindCode();
                break;
            case R.id.bt_apply:
                startActivity(new Intent(this, ApplyCodeActivity.class));
                break;
            case R.id.tv_show:
                // ShowCodeActivity reads its input from a static field, so the field is set to a
                // fresh Message before launch, which drops any earlier value.
                ShowCodeActivity.message = new Message();
                startActivity(new Intent(this, ShowCodeActivity.class));
                break;
        }
    }

    private void bindCode() {
        // Surrounding spaces are trimmed, and a blank entry stops with a prompt before any request
        // is sent.
        String code = et_invite_code.getText().toString().trim();
        if (CheckUtil.isEmpty(code)) {
            showMsg("请输入邀请码");
            return;
        }
        UserReq req = new UserReq();
        req.actType = "163";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        req.invite_code = code;
        // The MD5 signature covers actType, from, token, user_id and invite_code in this order
        // plus the key.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.invite_code + "YOUR_SECRET_KEY");
        // The button is disabled while the request is pending so repeated taps cannot submit the
        // code twice; both the success and the failure handler re-enable it.
        findViewById(R.id.bt_next).setClickable(false);
        addSubscription(apiService.userOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                findViewById(R.id.bt_next).setClickable(true);
                if ("0000".equals(model.error)) {
                    startActivity(new Intent(ManWelcomeActivity.this, ManPerfectActivity.class));
                    // finish removes this screen so back from the profile form does not return to
                    // code entry.
                    finish();
                } else {
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                findViewById(R.id.bt_next).setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
}
