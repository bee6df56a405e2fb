/*
 * Shows the account and binding settings screen. Each time the screen resumes it requests the
 * current user's info and displays the bound mobile number. Taps on the mobile or password rows
 * open a follow-up screen chosen by whether a number is bound. The mobile field is filled only by
 * a successful info response, so until that response arrives securityCheck treats the number as
 * unbound.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 账号设置界面
 */
public class UserAccountSetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_mobile) TextView tv_mobile;
    /**
     * Set only by a successful info response; while mobile is empty, securityCheck takes the
     * bind-number path.
     */
    String password = "";
    String mobile = "";

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("账号与绑定设置");
        final UserReq request = new UserReq();
        request.actType = "112";
        request.user_id = new SPUtils(getApplicationContext()).getString("user_id");
        request.token = new SPUtils(getApplicationContext()).getString("token");
        // The digest covers actType, from, token and user_id in that order, plus a fixed suffix,
        // so adding or reordering signed fields changes the signature sent.
        request.secret_key = MD5.md5( request.actType + request.from + request.token + request.user_id + "YOUR_SECRET_KEY" );
        addSubscription(apiService.userInfo(request),new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCompoleted() {
            }

            @Override
            public void onSuccess(ResultOneResp<User> response) {
                // Any error value other than "0000" shows the server message and leaves the
                // displayed number and both fields unchanged.
                if(!"0000".equals(response.error)){
                    showMsg(response.msg);
                    return;
                }
                tv_mobile.setText(response.value.getMobile());
                password = response.value.getPassword();
                mobile = response.value.getMobile();
            }
        }));
    }

    /**
     * 安全检查页面跳转处理方法
     */
    private void securityCheck(String flag) {
        Intent intent = new Intent();
        // Example: with no number bound, "mobile" opens the bind screen and "pwd" only shows a
        // notice; once a number is bound, both flags go to the check screen, which receives the
        // flag and the displayed number.
        if("mobile".equals(flag) && CheckUtil.isEmpty(mobile)){    //绑定手机号
            intent.setClass(this, UserModifyMobileActivity.class);
            startActivity(intent);
        }else if("pwd".equals(flag) && CheckUtil.isEmpty(mobile)){  //设置密码
            showMsg("请先绑定手机号再设置密码");
        }else{  //更改绑定手机号 、 密码检查
            intent.setClass(this, UserMobileCheckActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("mobile", tv_mobile.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_mobile:
                securityCheck("mobile");
                break;
            case R.id.rl_pwd:
                securityCheck("pwd");
                break;
            case R.id.iv_back:
                gotoBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_set_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called from onResume rather than onCreate so the number is fetched again whenever this
        // screen comes back into view, such as after the bind screen.
        initUI();
    }
}
