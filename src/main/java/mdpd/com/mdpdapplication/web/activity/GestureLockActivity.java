/*
 * Checks the user's stored gesture pattern before letting them continue. onCreate binds the views
 * and then calls setUpViews, which reads the saved pattern and hands it to a GestureContentView.
 * That view's callbacks either close the lock screen or show a shaking error. The pattern lives
 * under the key gesture_pwd_ followed by the stored user_id, the same key the logout click clears.
 * Pressing back exits the whole application instead of finishing only this screen.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.gesture.GestureContentView;
import mdpd.com.mdpdapplication.view.gesture.GestureDrawline;

/**
 * 手势密码入口
 */

public class GestureLockActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.gesture_container)
    FrameLayout mGestureContainer;
    @BindView(R.id.text_tip)
    TextView mTextTip;
    @BindView(R.id.tv_error)
    TextView tv_error;
    SPUtils spUtils;

    @BindView(R.id.iv_url)
    ImageView iv_url;

    private GestureContentView old_GestureContentView;

    /**
     * Set to the newest instance at the end of onCreate and never cleared in this class.
     */
    public static GestureLockActivity _this;


    private void setUpViews() {
        setTransparentBar();
        CommonUtil.setCircleImage(this, new SPUtils(this).getString("image_url"), R.mipmap.user_center_default_head_icon,
                R.mipmap.user_center_default_head_icon, 45, iv_url);

        spUtils = new SPUtils(this);
        // For a stored user_id of "42", the key read is gesture_pwd_42.
        final String old_pwd = spUtils.getString(String.format("gesture_pwd_%s", spUtils.getString("user_id")));

        mTextTip.setText("请绘制开锁图案");
        // The modify screen passes false and an empty pattern and reacts in onGestureCodeInput.
        // This screen passes true with the stored pattern and reacts only in checkedSuccess and
        // checkedFail, so onGestureCodeInput stays empty.
        old_GestureContentView = new GestureContentView(this, true, old_pwd,
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {

                    }

                    @Override
                    public void checkedSuccess() {
                        tv_error.setVisibility(View.INVISIBLE);
                        old_GestureContentView.clearDrawlineState(0L);
                        // MainActivity is started only when notDestroyedActivity() returns 1 or
                        // less. With a higher count the lock screen just finishes and starts
                        // nothing.
                        if (MdpdApplication.getInstance().notDestroyedActivity() <= 1) {
                            startActivity(new Intent(GestureLockActivity.this, MainActivity.class));
                        }
                        finish();
                    }

                    @Override
                    public void checkedFail() {
                        // Failure passes 1300 to clearDrawlineState, where success passes 0.
                        old_GestureContentView.clearDrawlineState(1300L);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText("密码错误");
                        // 左右移动动画
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureLockActivity.this,
                                R.anim.shake);
                        tv_error.startAnimation(shakeAnimation);
                    }
                });
        // 设置手势解锁显示到哪个布局里面
        old_GestureContentView.setParentView(mGestureContainer);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_locked_activity);
        ButterKnife.bind(this);

        setUpViews();

        _this = this;

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_logout) {
            // Logout stores an empty string as the current user's pattern before ending the
            // session and opening the login screen.
            spUtils.putString(String.format("gesture_pwd_%s", spUtils.getString("user_id")), "");
            ImUtils.logout(this);//登出
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 按下返回键时退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of back is handled, so the key-up does not trigger a second
        // exit.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            MdpdApplication.getInstance().exit();
            // Returning true keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
