/*
 * Collects a city, a wechat account, how the user heard of the app and an optional recommender,
 * then submits them as an invitation-code application. One TextWatcher on the three required
 * fields makes bt_apply clickable only while all three are non-empty. applyCode disables the
 * button during the request and enables it again on failure or on a reply other than "0000". On
 * success the success panel appears, and half a second later the screen finishes and innerActivity
 * is called.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 申请邀请码
 */

public class ApplyCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_city)
    EditText et_city;
    @BindView(R.id.et_webchat)
    EditText et_webchat;
    @BindView(R.id.et_knowway)
    EditText et_knowway;
    @BindView(R.id.et_recomment)
    EditText et_recomment;
    @BindView(R.id.bt_apply)
    Button bt_apply;
    @BindView(R.id.ll_sucees)
    LinearLayout ll_sucees;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_code_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("申请邀请码");
        // The button stays unclickable until the watcher sees all three required fields filled.
        bt_apply.setClickable(false);
        et_city.addTextChangedListener(textWatcher);
        et_webchat.addTextChangedListener(textWatcher);
        et_knowway.addTextChangedListener(textWatcher);
        CommonUtil.setEmojiFilter(et_city);
        CommonUtil.setEmojiFilter(et_webchat);
        CommonUtil.setEmojiFilter(et_knowway);
        CommonUtil.setEmojiFilter(et_knowway);
    }

    /**
     * This is a field initializer, so the watcher exists before onCreate calls initUI to attach
     * it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit rechecks all three fields, not just the one that changed. For example,
            // clearing et_city after the button was enabled turns it gray and unclickable again.
            // et_recomment is not watched, so it is optional.
            if (CheckUtil.isNotEmpty(et_city.getText().toString()) && CheckUtil.isNotEmpty(et_webchat.getText().toString())
                    && CheckUtil.isNotEmpty(et_knowway.getText().toString())) {
                bt_apply.setBackgroundResource(R.drawable.bg_pink_bt);
                bt_apply.setClickable(true);
            }else{
                bt_apply.setBackgroundResource(R.drawable.bg_gray_bt);
                bt_apply.setClickable(false);
            }
        }
    };
    //提交申请
    private void applyCode() {
        UserReq userReq = new UserReq();
        userReq.actType = "106";
        userReq.user_id = new SPUtils(this).getString("user_id");
        userReq.token = new SPUtils(this).getString("token");
        userReq.city = et_city.getText().toString();
        userReq.know_way = et_knowway.getText().toString();
        userReq.wechat_account = et_webchat.getText().toString();
        userReq.recommender = et_recomment.getText().toString();
        // Only actType, from, token and user_id, plus the fixed suffix, go into the signature. The
        // form fields are sent but not signed.
        String md5Param = userReq.actType + userReq.from + userReq.token + userReq.user_id + "YOUR_SECRET_KEY";
        userReq.secret_key = MD5.md5(md5Param);
        // Disabled while the request is pending so that repeated taps do not submit it twice.
        bt_apply.setClickable(false);
        addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                if ("0000".equals(model.error)) {
                    ll_sucees.setVisibility(View.VISIBLE);
                    // The 500 ms delay keeps the success panel visible before the screen closes.
                    // innerActivity runs after finish is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            innerActivity();
                        }
                    },500);
                } else {
                    bt_apply.setClickable(true);
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Re-enabled so the user can retry after a network failure.
                bt_apply.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_apply:
                applyCode();
                break;
            case R.id.iv_back:
                gotoBack();
                break;
        }

    }
}
