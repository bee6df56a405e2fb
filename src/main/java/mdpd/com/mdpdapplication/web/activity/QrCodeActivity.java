/*
 * Loads the user's invite code with a signed request and shows it, or a hint when the user has
 * none; tapping the code area copies it to the clipboard.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.utils.SystemUtils;

/**
 * 我的邀请码（点击复制）
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the request succeeds, so a tap on ll_code before then copies nothing.
     */
    private String invite_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_code_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("我的邀请码");
        MessageReq req = new MessageReq();
        req.actType = "107";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // The signature chains actType, from, token and user_id with a fixed suffix, in that
        // order.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "YOUR_SECRET_KEY");
        addSubscription(apiService.show_code(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<Message>>() {
            @Override
            public void onSuccess(ResultOneResp<Message> model) {
                // A non-0000 error or a missing value shows the server message and leaves the
                // layout's default texts and a null invite_code.
                if (!"0000".equals(model.error) || model.value == null) {
                    showMsg(model.msg);
                    return;
                }
                invite_code = model.value.getInvite_code();
                TextView tv_code = findViewById(R.id.tv_code);
                TextView tv_time = findViewById(R.id.tv_time);
                // An empty code swaps in the hint texts instead of showing a blank code.
                if (CheckUtil.isEmpty(invite_code)) {
                    tv_code.setText("您还没有邀请码");
                    tv_time.setText("可在「我的」页申请邀请码");
                } else {
                    tv_code.setText(invite_code);
                    tv_time.setText("好友注册时填写此邀请码即可成为您邀请的用户");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_code:
                // The toast appears only when there is a code and SystemUtils.copy reports
                // success, so a failed copy stays silent.
                if (CheckUtil.isNotEmpty(invite_code) && SystemUtils.copy(this, invite_code)) {
                    showMsg("已复制");
                }
                break;
        }
    }
}
