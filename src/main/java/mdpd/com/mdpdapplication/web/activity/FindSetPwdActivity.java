/*
 * Second step of password recovery. It takes the number from the "mobile" extra and lets the user
 * enter a new password and repeat it. Two watchers keep bt_save clickable only while both fields
 * hold at least 6 characters. savePwd checks that the two entries match and sends a UserReq signed
 * with an MD5 digest through apiService.userOperate. On a "0000" reply it opens
 * LoginPasswordActivity with the same number and closes this screen. onClick also handles each
 * field's clear icon and show/hide icons.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;

public class FindSetPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.iv_hide)
    ImageView iv_hide;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.line_p)
    View line_p;

    @BindView(R.id.et_pwd_c)
    EditText et_pwd_c;
    @BindView(R.id.iv_empty_c)
    ImageView iv_empty_c;
    @BindView(R.id.iv_hide_c)
    ImageView iv_hide_c;
    @BindView(R.id.iv_show_c)
    ImageView iv_show_c;
    @BindView(R.id.line_p_c)
    View line_p_c;

    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Filled from the intent in initUI. If the extra is absent, getStringExtra returns null, and
     * that null replaces the "" default.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_set_pwd_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {

        setTransparentDarkBar();

        tv_title.setText("修改密码");

        mobile = getIntent().getStringExtra("mobile");

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    iv_empty.setVisibility(View.VISIBLE);
                    line_p.setBackgroundColor(Color.parseColor("#616466"));
                    // Needs at least 6 characters both here and in the confirmation field. For
                    // example, 6 and 5 characters keep bt_save gray. Whether the two entries are
                    // equal is checked only in savePwd.
                    if (s.toString().length() >= 6 && !TextUtils.isEmpty(et_pwd_c.getText().toString()) && et_pwd_c.getText().toString().length() >= 6) {
                        bt_save.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_save.setClickable(true);
                    } else {
                        bt_save.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_save.setClickable(false);
                    }
                } else {
                    iv_empty.setVisibility(View.GONE);
                    line_p.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_save.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_save.setClickable(false);
                }
            }
        });

        et_pwd_c.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule seen from the confirmation field, so editing the two fields in
                // either order gives the same button state.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    iv_empty_c.setVisibility(View.VISIBLE);
                    line_p_c.setBackgroundColor(Color.parseColor("#616466"));
                    if (s.toString().length() >= 6 && !TextUtils.isEmpty(et_pwd.getText().toString()) && et_pwd.getText().toString().length() >= 6) {
                        bt_save.setBackgroundResource(R.drawable.bg_pink_bt);
                        bt_save.setClickable(true);
                    } else {
                        bt_save.setBackgroundResource(R.drawable.bg_gray_bt);
                        bt_save.setClickable(false);
                    }
                } else {
                    iv_empty_c.setVisibility(View.GONE);
                    line_p_c.setBackgroundColor(Color.parseColor("#DFE3E8"));
                    bt_save.setBackgroundResource(R.drawable.bg_gray_bt);
                    bt_save.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;

            case R.id.iv_empty:
                // Clearing the text fires the password watcher, which hides iv_empty and makes
                // bt_save unclickable.
                et_pwd.setText("");
                break;

            // iv_show and iv_hide swap places. Tapping iv_show masks the input and shows iv_hide,
            // and tapping iv_hide does the opposite. After the input type changes, the cursor is
            // moved back to the end of the text.
            case R.id.iv_show:
                iv_show.setVisibility(View.GONE);
                et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_hide.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_hide:
                iv_hide.setVisibility(View.GONE);
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the characters as plain text.
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_pwd.setSelection(et_pwd.getText().toString().length());
                iv_show.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_empty_c:
                // Clearing the text fires the confirmation watcher, which hides iv_empty_c and
                // makes bt_save unclickable.
                et_pwd_c.setText("");
                break;

            case R.id.iv_show_c:
                iv_show_c.setVisibility(View.GONE);
                et_pwd_c.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                et_pwd_c.setSelection(et_pwd_c.getText().toString().length());
                iv_hide_c.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_hide_c:
                iv_hide_c.setVisibility(View.GONE);
                et_pwd_c.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                et_pwd_c.setSelection(et_pwd_c.getText().toString().length());
                iv_show_c.setVisibility(View.VISIBLE);
                break;

            case R.id.bt_save:
                savePwd();
                break;

            default:
                break;
        }
    }

    /**
     * Relies on the watchers for the 6-character minimum and checks only that both entries are
     * identical. For example, "abc123" and "abc124" stop here with a message.
     */
    private void savePwd() {

        final String pwd = et_pwd.getText().toString();

        String pwdC = et_pwd_c.getText().toString();
        if (!pwd.equals(pwdC)) {
            showMsg("两次密码不一致，请重新输入");
            return;
        }

        // Set unclickable so a second tap cannot send the request twice. Both onSuccess and
        // onFailure make it clickable again.
        bt_save.setClickable(false);

        UserReq userReq = new UserReq();
        userReq.actType = "105";
        userReq.mobile = mobile;
        userReq.password = pwd;
        // The digest covers actType, from and password plus a fixed suffix. mobile is sent but is
        // not part of the digest.
        userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.password + "SECRET_KEY_PLACEHOLDER");

        addSubscription(apiService.userOperate(userReq), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
            @Override
            public void onSuccess(BaseResp model) {
                bt_save.setClickable(true);
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }

                Intent intent = new Intent(FindSetPwdActivity.this, LoginPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                // Closes this form after opening LoginPasswordActivity, so Back does not return to
                // the password fields.
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                bt_save.setClickable(true);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
}
