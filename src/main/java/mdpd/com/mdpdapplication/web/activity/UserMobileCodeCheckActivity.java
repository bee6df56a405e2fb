/*
 * Shows a six-box screen for checking a verification code sent to the "mobile" intent extra, and
 * starts a 60-second resend countdown as soon as the screen opens. Each box gets its own
 * MyWachterFocus, which links it to the boxes before and after it. Typing moves focus forward,
 * delete on an empty box clears the previous box, and focusing a box sends focus to the first open
 * position. When the sixth box gets text, the six boxes are joined and sent to apiService.login
 * with an MD5 signature. On success, the "flag" extra picks the next screen and this screen
 * closes. getCode resends the code and blocks the button until the request answers.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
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
import mdpd.com.mdpdapplication.utils.TimeCount;

/**
 * 安全验证-验证码校验页面
 */
public class UserMobileCodeCheckActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.et_code1)
    EditText et_code1;
    @BindView(R.id.et_code2)
    EditText et_code2;
    @BindView(R.id.et_code3)
    EditText et_code3;
    @BindView(R.id.et_code4)
    EditText et_code4;
    @BindView(R.id.et_code5)
    EditText et_code5;
    @BindView(R.id.et_code6)
    EditText et_code6;

    @BindView(R.id.tv_pwd_login)
    TextView tv_pwd_login;

    /**
     * Created and started in initUI, started again after each successful resend, and cancelled and
     * nulled in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Read from the intent in initUI. It is shown in tv_show, used in both requests and passed on
     * to the next screen, and it is null if the extra is absent.
     */
    private String mobile;
    /**
     * Picks the screen opened after a successful check: "mobile" opens UserModifyMobileActivity
     * and "pwd" opens UserMoodifyPwdActivity.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_code_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tv_pwd_login.setVisibility(View.GONE);
        mobile = getIntent().getStringExtra("mobile");
        flag = getIntent().getStringExtra("flag");
        setTransparentDarkBar();
        tv_title.setText("安全验证");
        tv_show.setText("验证码已发送至您的手机 " + mobile);
        // Counts 60000 ms in 1000 ms steps, which is 60 ticks, on bt_code; the two drawables and
        // two labels are handed to TimeCount to apply to the button.
        timeCount = new TimeCount(60000, 1000, bt_code, getResources().getDrawable(R.drawable.bg_gray_bt), getResources().getDrawable(R.drawable.bg_pink_bt), "重发验证码 ", "重新发送验证码");
        // Started at once because tv_show already tells the user a code was sent to this number.
        timeCount.start();
        TextView[] text = new TextView[6];
        text[0] = et_code1;
        text[1] = et_code2;
        text[2] = et_code3;
        text[3] = et_code4;
        text[4] = et_code5;
        text[5] = et_code6;
        int i = 0;
        while (i < text.length) {
            // Wires each box to its neighbours. For i = 0 the previous box is null and the next is
            // et_code2; for i = 5 the previous is et_code5 and the next is null, which marks it as
            // the box that triggers the check.
            MyWachterFocus myWatcher = new MyWachterFocus(text[i], i - 1 < 0 ? null : text[i - 1], i + 1 < text.length ? text[i + 1] : null);
            text[i].addTextChangedListener(myWatcher);
            text[i].setOnFocusChangeListener(myWatcher);
            // One watcher instance serves as the text, focus and key listener, so all three see
            // the same neighbour links.
            text[i].setOnKeyListener(myWatcher);
            i++;
        }
        CommonUtil.showKeyBoard(et_code1);
    }

    /**
     * Keeps the cursor moving through the six single-character boxes and fires the check when the
     * last box (next == null) receives text.
     */
    public class MyWachterFocus implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
        private TextView curr, before, next;
        /**
         * Applied to the next box when the current box becomes empty, and to the current box when
         * delete is pressed in it while empty.
         */
        private int beforeResid = R.drawable.et_light_gray_line_bg;
        private int afterResid = R.drawable.et_gray_line_bg;

        public MyWachterFocus(TextView curr, TextView before, TextView next) {
            this.curr = curr;
            this.before = before;
            this.next = next;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs only for the last box, and only when it is not empty, so clearing the last box
            // sends nothing; each non-empty edit of that box sends a new request.
            if (next == null && CheckUtil.isNotEmpty(s.toString())) {
                progress.setMessage("正在验证...");
                progress.show();
                final LoginReq req = new LoginReq();
                req.actType = "104";
                req.mobile = mobile;
                // Joins the boxes in order; if an earlier box is empty, the code is shorter than
                // six characters.
                req.code = et_code1.getText().toString() + et_code2.getText().toString() + et_code3.getText().toString() + et_code4.getText().toString() + et_code5.getText().toString() + et_code6.getText().toString();
                // The digest covers actType, from, mobile and code in this order plus the key, so
                // changing the fields or their order changes the signature.
                req.secret_key = MD5.md5(req.actType + req.from + req.mobile + req.code + "YOUR_SECRET_KEY");
                addSubscription(apiService.login(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
                    @Override
                    public void onSuccess(ResultOneResp<User> resp) {
                        progress.dismiss();
                        // The flow goes on only when error is "0000"; any other value shows the
                        // server's msg and leaves the boxes as they are.
                        if (resp.error.equals("0000")) {
                            Intent intent = new Intent();
                            if ("mobile".equals(flag)) {
                                intent.setClass(UserMobileCodeCheckActivity.this, UserModifyMobileActivity.class);
                            } else if ("pwd".equals(flag)) {
                                intent.setClass(UserMobileCodeCheckActivity.this, UserMoodifyPwdActivity.class);
                            }
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            // Closes this screen so that going back from the next screen skips it.
                            finish();
                        } else {
                            showMsg(resp.msg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompoleted() {
                        // Hides the progress dialog when the call completes.
                        progress.dismiss();
                    }
                }));
            } else if (next != null) {
                // For boxes other than the last, an empty box resets the next box's background,
                // and a filled box marks the next box and moves focus to it.
                if (s == null || CheckUtil.isEmpty(s.toString())) {
                    next.setBackgroundResource(beforeResid);
                } else {
                    next.setBackgroundResource(afterResid);
                    next.requestFocus();
                }
                // Sets 10 dp of bottom padding, converted to pixels by screen density; for
                // example, at density 2.0 that is 20 px on both boxes.
                curr.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                next.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast holds because this listener is only attached to the six EditText boxes.
            EditText edit = (EditText) v;
            if (hasFocus) {
                // Walks focus back to the first empty box. For example, with boxes 1 and 2 filled,
                // tapping box 4 moves focus to box 3, and box 3 keeps it because box 2 is filled.
                if (before != null && CheckUtil.isEmpty(before.getText().toString()) && CheckUtil.isEmpty(edit.getText().toString())) {
                    before.requestFocus();
                } else if (CheckUtil.isNotEmpty(edit.getText().toString()) && next != null) {
                    next.requestFocus();
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the delete key going down is handled. The method always returns false, so the
            // EditText still gets its own delete.
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            EditText edit = (EditText) v;
            // Only when the current box is already empty: the previous box is cleared and focused.
            // Its own watcher then resets this box's background.
            if (before != null && CheckUtil.isEmpty(edit.getText().toString())) {
                edit.setBackgroundResource(beforeResid);
                before.setText("");
                before.requestFocus();
            }
            return false;
        }
    }

    /**
     * Asks for a new code with send_type "1" for the same mobile, using the same signature scheme
     * as the check request.
     */
    private void getCode() {
        CodeReq req = new CodeReq();
        req.actType = "100";
        req.mobile = mobile;
        req.send_type = "1";
        req.secret_key = MD5.md5(req.actType + req.from + req.mobile + req.send_type + "YOUR_SECRET_KEY");
        // Blocks repeat taps until the server answers; an error reply or a failure makes the
        // button clickable again.
        bt_code.setClickable(false);
        addSubscription(apiService.codeOperate(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                if (resp.error.equals("0000")) {
                    // The countdown restarts only after the server accepts the resend.
                    timeCount.start();
                } else {
                    bt_code.setClickable(true);
                    showMsg(resp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                bt_code.setClickable(true);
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
                finish();
                break;
            case R.id.bt_code:
                getCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating bt_code after the screen is gone.
        timeCount.cancel();
        timeCount = null;
    }
}
