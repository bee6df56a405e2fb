/*
 * Drives a countdown on a TextView through CountDownTimer. Each tick disables clicks, applies the
 * optional tick color and background, and shows the remaining count. The finish callback restores
 * the optional original color and background, shows a resend message and re-enables clicks. Colors
 * use 0 for "not set" and drawables use null, so those steps are skipped unless a constructor or
 * setter supplied a value.
 */
package mdpd.com.mdpdapplication.utils;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView viewCode;
    /**
     * Divisor for the displayed count; it is set from countDownInterval, so the shown number is
     * the remaining milliseconds divided by one tick length.
     */
    private long countDownInt ;
    private int oldColor = 0;
    private int newColor = 0;
    private Drawable oldDrawable;
    private Drawable newDrawable ;
    private String showMsg;
    private String oldMsg;

    public long getCountDownInt() {
        return countDownInt;
    }

    public int getNewColor() {
        return newColor;
    }

    public Drawable getNewDrawable() {
        return newDrawable;
    }

    public int getOldColor() {
        return oldColor;
    }

    public Drawable getOldDrawable() {
        return oldDrawable;
    }

    public String getOldMsg() {
        return oldMsg;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public TextView getViewCode() {

        return viewCode;
    }

    /**
     * Changes only the divisor for the displayed number; the tick period given to CountDownTimer
     * in the constructor stays as it was.
     */
    public void setCountDownInt(long countDownInt) {
        this.countDownInt = countDownInt;
    }

    public TimeCount setNewColor(int newColor) {
        this.newColor = newColor;
        return this;
    }

    public void setNewDrawable(Drawable newDrawable) {
        this.newDrawable = newDrawable;
    }

    public TimeCount setOldColor(int oldColor) {
        this.oldColor = oldColor;
        return this;
    }

    public void setOldDrawable(Drawable oldDrawable) {
        this.oldDrawable = oldDrawable;
    }

    public TimeCount setOldMsg(String oldMsg) {
        this.oldMsg = oldMsg;
        return this;
    }

    public TimeCount setShowMsg(String showMsg) {
        this.showMsg = showMsg;
        return this;
    }

    public void setViewCode(TextView viewCode) {
        this.viewCode = viewCode;
    }

    public TimeCount(long millisInFuture, long countDownInterval, TextView viewCode) {
        super(millisInFuture, countDownInterval);
        this.countDownInt = countDownInterval;
        this.viewCode = viewCode;
    }

    public TimeCount(long millisInFuture, long countDownInterval, TextView viewCode, int oldColor, int newColor) {
        this(millisInFuture,countDownInterval,viewCode);
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    public TimeCount(long millisInFuture, long countDownInterval, TextView viewCode, Drawable drawableNew, Drawable drawableOld) {
        this(millisInFuture,countDownInterval,viewCode);
        this.oldDrawable = drawableOld;
        this.newDrawable = drawableNew;
    }

    /**
     * This overload takes old before new, while the five- and seven-argument ones take new before
     * old. Each call swaps its arguments into the callee's order, so oldDrawable always ends up as
     * the drawable passed as old.
     */
    public TimeCount(long millisInFuture, long countDownInterval,TextView view,Drawable drawableOld, Drawable drawableNew,String showMsg) {
        this(millisInFuture,countDownInterval,view,drawableNew,drawableOld);
        this.showMsg = showMsg;
    }

    public TimeCount(long millisInFuture, long countDownInterval,TextView view,Drawable drawableNew, Drawable drawableOld,String showMsg,String oldMsg) {
        this(millisInFuture,countDownInterval,view,drawableOld,drawableNew,showMsg);
        this.oldMsg = oldMsg;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        // A color of 0 counts as unset, so the fully transparent value 0 can never be applied as a
        // color here.
        if (oldColor != 0) viewCode.setTextColor(oldColor);
        if (oldDrawable != null) viewCode.setBackgroundDrawable(oldDrawable);
        if (CheckUtil.isEmpty(oldMsg)) {
            viewCode.setText("重新发送验证码");
        } else {
            viewCode.setText(oldMsg);
        }
        viewCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        if (newColor != 0) viewCode.setTextColor(newColor);
        if (newDrawable != null) viewCode.setBackgroundDrawable(newDrawable);
        // Clicks are turned off on every tick and come back only in onFinish.
        viewCode.setClickable(false);
        if (CheckUtil.isEmpty(showMsg)) {
            // Integer division truncates: with a 1000 ms interval and 59990 ms left, the view
            // shows 59. The number is in seconds only when the interval is 1000 ms, and a zero
            // interval would throw ArithmeticException.
            viewCode.setText(millisUntilFinished / countDownInt + " 秒后重试");
        } else {
            viewCode.setText(showMsg+millisUntilFinished / countDownInt+"s");
        }
    }
}
