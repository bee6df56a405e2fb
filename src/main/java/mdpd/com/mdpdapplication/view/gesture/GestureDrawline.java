/*
 * Tracks a finger over a given list of GesturePoints, marks each newly touched point and appends
 * its number to a code, and draws lines between the touched points plus a trailing line to the
 * finger. On lift, the code either goes to the callback as new input or, when isVerify is set, is
 * compared with passWord. The points are not cleared on lift; the caller must call
 * clearDrawlineState, which can first show the path in the wrong style and block input for a
 * delay.
 */
package mdpd.com.mdpdapplication.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势连线：按手指经过的点连线，抬起时按点的编号生成密码并回调
 */
public class GestureDrawline extends View {
    private static final int COLOR_LINE = Color.parseColor("#E91E63");
    private static final int COLOR_WRONG = Color.RED;

    private final List<GesturePoint> list;
    /**
     * Touched points in touch order. Both the lines and the code follow this order.
     */
    private final List<GesturePoint> selected = new ArrayList<>();
    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the getNum values joined with no separator.
     */
    private final StringBuilder passWordSb = new StringBuilder();
    private float fingerX;
    private float fingerY;
    /**
     * False while a wrong path is shown; touches are still consumed but ignored.
     */
    private boolean isDrawEnable = true;
    /**
     * True between down and up, so the trailing line to the finger is drawn only during a gesture.
     */
    private boolean tracking;

    private final Runnable clearState = new Runnable() {
        @Override
        public void run() {
            // Resets the code, point states, paint colour and input flag, undoing everything the
            // delayed branch of clearDrawlineState changed.
            passWordSb.setLength(0);
            for (GesturePoint p : selected) {
                p.setPointState(GesturePoint.STATE_NORMAL);
            }
            selected.clear();
            paint.setColor(COLOR_LINE);
            isDrawEnable = true;
            invalidate();
        }
    };

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
        paint.setColor(COLOR_LINE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even while input is disabled keeps this view consuming the gesture.
        if (!isDrawEnable) return true;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // A touch-down on a point selects it, not only a move onto it.
                addPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                // A lift with no point touched sends nothing to the callback.
                if (passWordSb.length() == 0) break;
                String code = passWordSb.toString();
                // Input mode hands any code to the callback. Verify mode compares the whole
                // string, so order matters: for example, "123" and "321" differ.
                if (!isVerify) {
                    callBack.onGestureCodeInput(code);
                } else if (code.equals(passWord)) {
                    callBack.checkedSuccess();
                } else {
                    callBack.checkedFail();
                }
                break;
        }
        // Redraws after every event so the trailing line follows the finger and disappears on
        // lift.
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        for (GesturePoint p : list) {
            // Coordinates are truncated to int for the hit test. A point already selected is
            // skipped, so each point counts once.
            if (p.contains((int) x, (int) y) && !selected.contains(p)) {
                p.setPointState(GesturePoint.STATE_CHECK);
                selected.add(p);
                passWordSb.append(p.getNum());
                // Returns after the first hit, so at most one point is added per event. A fast
                // move that skips past a point without an event inside it does not select that
                // point.
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Segments join consecutive selections, so a single point draws no segment.
        for (int i = 1; i < selected.size(); i++) {
            GesturePoint a = selected.get(i - 1);
            GesturePoint b = selected.get(i);
            canvas.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY(), paint);
        }
        if (tracking && !selected.isEmpty()) {
            GesturePoint last = selected.get(selected.size() - 1);
            canvas.drawLine(last.getCenterX(), last.getCenterY(), fingerX, fingerY, paint);
        }
    }

    /**
     * 清除连线；delayTime大于0时先以错误样式显示，期间不响应绘制
     */
    public void clearDrawlineState(long delayTime) {
        // Removing any pending clear first means the newest call decides when the state clears.
        removeCallbacks(clearState);
        if (delayTime > 0) {
            isDrawEnable = false;
            paint.setColor(COLOR_WRONG);
            for (GesturePoint p : selected) {
                p.setPointState(GesturePoint.STATE_WRONG);
            }
            invalidate();
            postDelayed(clearState, delayTime);
        } else {
            // A delay of zero or less clears at once, on the calling thread.
            clearState.run();
        }
    }

    /**
     * Only onGestureCodeInput is called when isVerify is false, and only checkedSuccess and
     * checkedFail when it is true.
     */
    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkedSuccess();

        void checkedFail();
    }
}
