/*
 * Records a new gesture pattern by asking the user to draw it twice. GestureContentView is created
 * with false and an empty pattern, so all the logic runs in onGestureCodeInput, steered by
 * mIsFirstInput and mFirstPassword. A valid first draw is remembered. A matching second draw is
 * saved under gesture_pwd_ plus the user_id and the screen finishes. Any invalid or mismatched
 * second draw starts over from the first step. Patterns that fail isInputPassValidate are rejected
 * at either step.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.gesture.GestureContentView;
import mdpd.com.mdpdapplication.view.gesture.GestureDrawline;

/**
 * 设置手势密码
 */
public class GestureModifyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.gesture_container)
    FrameLayout mGestureContainer;
    @BindView(R.id.text_tip)
    TextView mTextTip;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.iv_url)
    ImageView iv_url;

    /**
     * True while waiting for the first draw. It becomes false after a valid first draw and goes
     * back to true whenever the second draw fails.
     */
    private boolean mIsFirstInput = true;
    /**
     * Keeps the first valid draw for comparison. A restart does not reset it, but the next valid
     * first draw overwrites it.
     */
    private String mFirstPassword = null;
    private GestureContentView mGestureContentView;
    private SPUtils spUtils;


    private boolean isInputPassValidate(String inputPassword) {
        // Null or empty input fails. Otherwise a code of length 3 fails and one of length 4 or
        // more passes.
        return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
    }


    private void setUpViews() {
        setTransparentBar();

        spUtils = new SPUtils(this);
        CommonUtil.setCircleImage(this, new SPUtils(this).getString("image_url"), R.mipmap.user_center_default_head_icon,
                R.mipmap.user_center_default_head_icon, 45, iv_url);

        mTextTip.setText("请绘制新的开锁图案");
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                if (!isInputPassValidate(inputCode)) {
                    // A too-short first draw keeps the user on the first step and shows the error.
                    // A too-short second draw drops the first pattern and restarts with a shaking
                    // tip, the same as a mismatch.
                    if (mIsFirstInput) {
                        tv_error.setText("最少链接4个点, 请重新输入");
                        tv_error.setVisibility(View.VISIBLE);
                        mGestureContentView.clearDrawlineState(0L);
                    } else {
                        mIsFirstInput = true;
                        mTextTip.setText("请重新绘制开锁图案");
                        // 左右移动动画
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureModifyActivity.this,
                                R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);
                        mGestureContentView.clearDrawlineState(1300L);
                    }
                    return;
                }
                if (mIsFirstInput) {
                    mFirstPassword = inputCode;
                    mGestureContentView.clearDrawlineState(0L);
                    mTextTip.setText("请再次绘制新的开锁图案");
                    tv_error.setVisibility(View.INVISIBLE);
                    mIsFirstInput = false;
                } else {//第二次
                    // If the first draw was "1235", a second "1235" is saved, while a second
                    // "1236" takes the else branch and restarts.
                    if (inputCode.equals(mFirstPassword)) {
                        // This is the same key format the lock screen reads, so the new pattern
                        // becomes the one it checks for this user.
                        spUtils.putString(String.format("gesture_pwd_%s", spUtils.getString("user_id")), inputCode);//设置密码
                        showMsg("设置成功");
                        mGestureContentView.clearDrawlineState(0L);
                        // finish() only schedules the close, so the line after it still runs.
                        GestureModifyActivity.this.finish();
                        tv_error.setVisibility(View.INVISIBLE);
                    } else {
                        mIsFirstInput = true;
                        mTextTip.setText("请重新绘制开锁图案");
                        // 左右移动动画
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureModifyActivity.this,
                                R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);
                        mGestureContentView.clearDrawlineState(1300L);
                    }
                }
            }

            // Left empty: this screen relies only on onGestureCodeInput, so these callbacks have
            // no effect here.
            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_edit_activity);
        ButterKnife.bind(this);

        setUpViews();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button is handled, and clicks on other views do nothing.
            case R.id.iv_back:
                gotoBack();
                break;
        }
    }

}
