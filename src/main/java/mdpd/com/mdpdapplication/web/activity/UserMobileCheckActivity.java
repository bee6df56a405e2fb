/*
 * Security-check screen that shows the phone number passed in the "mobile" extra and requests a
 * verification code for it. The "flag" extra picks the send type and is forwarded, together with
 * the number, to UserMobileCodeCheckActivity once the server answers "0000". The code button is
 * disabled while a request is in flight and re-enabled on either outcome.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class UserMobileCheckActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.bt_code)
    Button bt_code;//获取验证码
    /**
     * Both fields are overwritten in initUI from intent extras, so the empty defaults never reach
     * a request.
     */
    private String mobile="";
    private String flag="";
    /**
     * Set in onCreate to the most recently created instance and readable from any class.
     */
    public static UserMobileCheckActivity this_;
    private void getCode(){
        final CodeReq req=new CodeReq();
        req.actType="100";
        req.mobile=mobile;
        // Only the exact string "pwd" selects type "2"; any other value, including null when the
        // extra is absent, selects "3".
        if ("pwd".equals(flag))
            req.send_type="2";
        else
            req.send_type="3";
        // Digest of actType, from, mobile and send_type in that order plus a fixed suffix. A null
        // mobile contributes the text "null" through string concatenation.
        req.secret_key= MD5.md5(req.actType+req.from+req.mobile+req.send_type+"YOUR_SECRET_KEY");
        // Blocks repeat taps until the request finishes; both callbacks restore clickability.
        bt_code.setClickable(false);
        addSubscription(apiService.codeOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onFailure(int code, String msg) {
                bt_code.setClickable(true);
            }

            @Override
            public void onSuccess(BaseResp model) {
                bt_code.setClickable(true);
                // Only success moves on to code entry; any other code shows the server message and
                // stays here.
                if(model.error.equals("0000")){
                    Intent intent=new Intent(UserMobileCheckActivity.this,UserMobileCodeCheckActivity.class);
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                }else{
                    showMsg(model.msg);
                }
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
    private void initUI(){
        tv_title.setText("安全验证");
        setTransparentDarkBar();
        // getStringExtra returns null when the extra is absent, which then flows into the label
        // and the request.
        mobile=getIntent().getStringExtra("mobile");
        flag=getIntent().getStringExtra("flag");
        tv_mobile.setText(mobile);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.bt_code:
                getCode();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_check_activity);
        ButterKnife.bind(this);
        // Assigned before initUI, so it is set even if initUI throws.
        this_=UserMobileCheckActivity.this;
        initUI();
    }
}
