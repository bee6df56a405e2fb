/*
 * Lets a user choose a password during sign-up and sends it to the server. A text watcher on the
 * password field keeps the clear icon, the underline colour and the submit button in step with the
 * input, and enables the button only at six or more characters. Tapping the button runs setPwd,
 * which signs a request with the stored token and user id and, on a 0000 reply, moves on to
 * SetSexActivity. The back arrow and the hardware back key both open the confirm dialog built in
 * initUI, which leaves registration only if the user agrees.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ConfirmDialog;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;//标题

    @BindView(R.id.et_pwd)
    EditText et_pwd;//密码

    @BindView(R.id.iv_empty)
    ImageView iv_empty;//清除

    @BindView(R.id.iv_hide)
    ImageView iv_hide;//隐藏

    @BindView(R.id.iv_show)
    ImageView iv_show;//显示

    @BindView(R.id.line_p)
    View line_p;//密码线

    @BindView(R.id.bt_pwd)
    Button bt_pwd;//设置密码

    /**
     * Built once in initUI and shown by both the back arrow and the back key; it is null only
     * before initUI has run.
     */
    private ConfirmDialog confirmDialog;//弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pwd_activity);
        // Binding must happen before initUI, because initUI reads the bound views; if the order
        // were swapped, every view field would still be null.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("设置密码");
        // Starts disabled because the field starts empty; after this, only the text watcher and
        // setPwd's callbacks change it.
        bt_pwd.setClickable(false);
        //输入框监听
        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged (Editable s) {
                // Empty text hides the clear icon, greys the underline and disables the button.
                // Any text shows the icon and darkens the line, and the button turns pink and
                // clickable only at length 6 or more: "abcde" leaves it grey, while "abcdef"
                // enables it.
                if(null == s || TextUtils.isEmpty(s.toString())){
                    iv_empty.setVisibility(View.GONE);
                    line_p.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_pwd.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_pwd.setClickable(false);
                }else{
                    iv_empty.setVisibility(View.VISIBLE);
                    line_p.setBackgroundColor(Color.parseColor("#616466"));
                    if(s.toString().length() >= 6) {
                        bt_pwd.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_pwd.setClickable(true);
                    }else{
                        bt_pwd.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_pwd.setClickable(false);
                    }
                }
            }
        });
        //确认弹框
        confirmDialog = new ConfirmDialog.Builder(SetPasswordActivity.this)
                .setTitle("提示").setMessage("确定要放弃注册吗？")
                .setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSureBtton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With at most one activity still alive, finishing alone would leave
                        // nothing behind this screen, so LoginActivity is started first; otherwise
                        // finishing just returns to the screen beneath.
                        if(MdpdApplication.getInstance().notDestroyedActivity() <= 1){
                            Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            outerActivity();
                        }else{
                            finish();
                        }
                    }
                }).create();
    }

    private void setPwd(){
        UserReq userReq = new UserReq();
        userReq.actType = "102";
        userReq.token = new SPUtils(this).getString("token");
        userReq.user_id = new SPUtils(this).getString("user_id");
        userReq.password = et_pwd.getText().toString();
        // The digest covers actType, from, token, password and user_id, followed by a fixed key,
        // in exactly that order; changing the order or any field changes the result.
        userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.token + userReq.password + userReq.user_id + "YOUR_SECRET_KEY");
        // Disabled while the request is in flight, so repeated taps cannot send it again; the
        // failure callback and any non-0000 reply turn it back on.
        bt_pwd.setClickable(false);
        addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {

            @Override
            public void onFailure(int code, String msg) {
                bt_pwd.setClickable(true);
            }

            @Override
            public void onSuccess(BaseResp model) {
                // Only error code 0000 counts as success; any other code keeps the user on this
                // screen with the server's message shown and the button enabled again.
                if("0000".equals(model.error)) {
                    showMsg("密码设置成功");
                    Intent intent = new Intent(SetPasswordActivity.this, SetSexActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back on
                    // SetSexActivity does not return here.
                    finish();
                }else{
                    bt_pwd.setClickable(true);
                    showMsg(model.msg);
                }
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                if(null != confirmDialog){
                    confirmDialog.show();
                }
                break;
            case R.id.iv_empty://清除
                // Setting empty text fires the text watcher, which hides this icon and disables
                // the button.
                et_pwd.setText("");
                break;
            case R.id.iv_hide://显示密码
                iv_hide.setVisibility(View.GONE);
                // A visible-password variation shows the typed characters; the selection call
                // below puts the caret back at the end of the text after the type changes.
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_show.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_show://隐藏密码
                iv_show.setVisibility(View.GONE);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_hide.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_pwd://设置密码
                setPwd();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the key-down of back is consumed and replaced by the confirm dialog; returning true
        // stops the default finish, and every other key goes to the base handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(null != confirmDialog){
                confirmDialog.show();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
