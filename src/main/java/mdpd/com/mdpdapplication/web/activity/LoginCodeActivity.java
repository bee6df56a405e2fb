/*
 * Runs the SMS-code login screen for the mobile number passed in the launching Intent. initUI
 * starts the resend countdown and chains six single-character boxes through one MyWachterFocus
 * each. Typing advances focus, deleting walks back, and filling the last box sends the login
 * request. A successful reply stores the session in SPUtils and routes to password setup, sex
 * selection, profile completion or the main screen. getCode, reached from the resend button,
 * requests a new code and restarts the same timeCount that onDestroy cancels.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;

import mdpd.com.mdpdapplication.MdpdApplication;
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
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.utils.TimeCount;

public class LoginCodeActivity extends BaseActivity implements View.OnClickListener {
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
     * Read from the "mobile" Intent extra in initUI and reused by the login request, the resend
     * request and the stored session.
     */
    private String mobile;
    /**
     * Countdown bound to bt_code. It starts once in initUI and again only after a successful
     * resend in getCode.
     */
    private TimeCount timeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_code_activity);
        ButterKnife.bind(this);
        initUI();
    }
    private void initUI() {
        tv_pwd_login.setVisibility(View.VISIBLE);
        mobile = getIntent().getStringExtra("mobile");
        setTransparentDarkBar();
        tv_title.setText("验证码登录");
        tv_show.setText("验证码已发送至您的手机 "+mobile);
        // Built with bt_code and its two backgrounds and labels, then started at once, so the
        // resend countdown runs from the moment the screen opens.
        timeCount=new TimeCount(60000,1000,bt_code,getResources().getDrawable(R.drawable.bg_gray_bt)
                ,getResources().getDrawable(R.drawable.bg_pink_bt),"重发验证码 ","重新发送验证码");
        timeCount.start();
        // Array order defines the chain: each box gets its left and right neighbour, with null at
        // the ends. For i=0, before is null and next is et_code2. For i=5, before is et_code5 and
        // next is null, which makes et_code6 the box that submits the login.
        EditText [] editTexts={et_code1,et_code2,et_code3,et_code4,et_code5,et_code6};
        for (int i=0;i<editTexts.length;i++){
            MyWachterFocus myWachterFocus = new MyWachterFocus(editTexts[i], (i - 1) < 0 ? null : editTexts[i - 1],
                    (i + 1) < editTexts.length ? editTexts[i + 1] : null);
            editTexts[i].addTextChangedListener(myWachterFocus);
            editTexts[i].setOnFocusChangeListener(myWachterFocus);
            editTexts[i].setOnKeyListener(myWachterFocus);
        }
        // Focus starts on the first box. The focus rule below pulls focus back here if a later box
        // is tapped while earlier ones are empty.
        CommonUtil.showKeyBoard(et_code1);

    }

    /**
     * Holds one box and its neighbours. Only the box with no next neighbour sends the login; the
     * others just move focus.
     */
    public class MyWachterFocus implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
        private TextView before;
        private TextView curr;
        private TextView next;
        private int beforeResid=R.drawable.et_light_gray_line_bg;
        private int afterResid=R.drawable.et_gray_line_bg;
        public MyWachterFocus(TextView curr,TextView before,TextView next) {
            this.curr=curr;
            this.before=before;
            this.next=next;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * EditText 变化之后的回调
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Middle boxes: a non-empty value hands focus to the next box, and an emptied value
            // resets the next box's background. Both paddings get 10dp converted to pixels for the
            // screen density.
            if (next != null) {
                if (s != null && CheckUtil.isNotEmpty(s.toString())) {
                    next.setBackgroundResource(afterResid);
                    next.requestFocus();
                }
                else{
                    next.setBackgroundResource(beforeResid);
                }
                curr.setPadding(0,0,0, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                next.setPadding(0,0,0, (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }else{
                // Last box: any non-empty value sends the login at once.
                if(CheckUtil.isNotEmpty(s.toString())){
                    progress.setMessage("正在登录...");
                    progress.show();
                    final LoginReq loginReq=new LoginReq();
                    loginReq.actType="101";
                    loginReq.mobile=mobile;
                    // Joins the six boxes left to right, e.g. 1,2,3,4,5,6 gives "123456". An empty
                    // box contributes nothing, so the code can be shorter than six characters.
                    loginReq.code=et_code1.getText().toString()+et_code2.getText().toString()+
                            et_code3.getText().toString()+et_code4.getText().toString()+et_code5.getText().toString()
                            +et_code6.getText().toString();
                    // MD5 of actType, from, mobile, code and a fixed suffix, concatenated in that
                    // order. The from field keeps whatever value LoginReq carries, since it is not
                    // set here.
                    loginReq.secret_key=MD5.md5(loginReq.actType+loginReq.from+loginReq.mobile+
                            loginReq.code+ "YOUR_SECRET_KEY");
                    addSubscription(apiService.login(loginReq), new SubscriberCallBack<ResultOneResp<User>>(new ApiCallBack<ResultOneResp<User>>() {
                        @Override
                        public void onSuccess(ResultOneResp<User> model) {
                            progress.dismiss();
                            // Only error "0000" counts as success. Any other value shows the
                            // server's msg and stays on this screen.
                            if(model.error.equals("0000")) {
                                showMsg("登录成功");
                                MdpdApplication.getInstance().setPushAlias(String.valueOf(model.value.getUser_id()));
                                ImUtils.login(LoginCodeActivity.this, String.valueOf(model.value.getUser_id()), model.value.getNetease_token());
                                // Session values kept for later screens; login_time uses the
                                // device clock formatted as yyyy-MM-dd HH:mm:ss.
                                SPUtils utils = new SPUtils(LoginCodeActivity.this);
                                utils.putString("user_id", String.valueOf(model.value.getUser_id()));
                                utils.putString("mobile", mobile);
                                utils.putInt("sex",model.value.getUser_sex());
                                utils.putString("login_time",CommonUtil.getDateString(new Date(),"yyyy-MM-dd HH:mm:ss"));
                                utils.putString("token",model.value.getToken());
                                Intent intent=new Intent();
                                // Routing order: a missing password comes first. Then sex 0 goes
                                // to SetSexActivity with parent_id, and is_perfect 1 goes to
                                // ManPerfectActivity. Otherwise the user lands on MainActivity.
                                if (TextUtils.isEmpty(model.value.getPassword())) {
                                    intent.setClass(LoginCodeActivity.this,
                                            SetPasswordActivity.class);
                                } else {
                                    if (model.value.getUser_sex() == 0) {
                                        intent.setClass(LoginCodeActivity.this, SetSexActivity.class);
                                        intent.putExtra("parent_id",model.value.getParent_id());
                                    } else {
                                        if(model.value.getIs_perfect()==1){
                                            intent.setClass(LoginCodeActivity.this, ManPerfectActivity.class);
                                        }else{
                                            intent.setClass(LoginCodeActivity.this, MainActivity.class);
                                        }
                                    }
                                }
                                startActivity(intent);
                                LoginCodeActivity.this.finish();
                            }else{
                                showMsg(model.msg);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {

                        }

                        @Override
                        public void onCompoleted() {
                            progress.dismiss();
                        }
                    }));

                }

            }
        }

        //焦点改变的回调
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                // Focusing an empty box whose previous box is also empty sends focus back. That
                // box's own listener repeats the check, so tapping et_code4 with boxes 1 to 3
                // empty steps focus to et_code3, then et_code2, and stops at et_code1, whose
                // before is null.
                if (before != null && CheckUtil.isEmpty(before.getText().toString()) && CheckUtil.isEmpty(editText.getText().toString())) {
                    before.requestFocus();
                    CommonUtil.showKeyBoard(before);
                } else if (CheckUtil.isNotEmpty(editText.getText().toString())) {
                    if(next!=null) {
                        next.requestFocus();
                        CommonUtil.showKeyBoard(next);
                    }
                }
            }
        }

        /**
         * 键盘按键的监听
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of delete is handled, so one press acts once.
            if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN){
                EditText editText=(EditText) v;
                // Delete on an already empty box clears the previous box and moves focus there, so
                // repeated presses erase right to left. Returning false lets the EditText still
                // handle the key itself.
                if(before!=null&&CheckUtil.isEmpty(editText.getText().toString())){
                    editText.setBackgroundResource(beforeResid);
                    before.setText("");
                    before.requestFocus();
                }
            }
            return false;
        }
    }
    /**
     * Requests a new code for mobile. bt_code stays unclickable while the request is pending. It
     * becomes clickable again on a non-"0000" reply or on failure, and a success restarts
     * timeCount.
     */
    private void getCode(){
        CodeReq codeReq=new CodeReq();
        codeReq.actType="100";
        codeReq.mobile=mobile;
        codeReq.send_type="1";
        codeReq.secret_key= MD5.md5(codeReq.actType+codeReq.from+codeReq.mobile+codeReq.send_type+ "YOUR_SECRET_KEY");
        bt_code.setClickable(false);
        addSubscription(apiService.codeOperate(codeReq), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                if(model.error.equals("0000")){
                    timeCount.start();
                }else{
                    bt_code.setClickable(true);
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                bt_code.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The back button and the password-login link both finish this
        // screen; the link first opens LoginPasswordActivity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pwd_login:
                startActivity(new Intent(LoginCodeActivity.this, LoginPasswordActivity.class));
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
        // Stops the countdown before the reference is dropped.
        timeCount.cancel();
        timeCount=null;
    }
}
