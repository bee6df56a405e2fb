/*
 * Counts down from a set number of seconds, redrawing a ring whose arc shrinks in proportion to
 * the time left and showing the whole seconds remaining in the centre. A Runnable posted every 50
 * ms subtracts the real uptime elapsed since the previous tick, so late ticks do not slow the
 * count. Call setStartCountValue before startCountDown. pause stops the ticks and keeps the
 * remaining time, and reset restores the full time without starting or stopping the count.
 */
package mdpd.com.mdpdapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时圆环：显示剩余秒数，圆弧随剩余时间缩短
 */
public class CircleCountDownView extends View {
    /**
     * Interval between ticks in ms. The time removed on each tick is measured, not taken from this
     * constant.
     */
    private static final long TICK = 50;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private long totalMs;
    private long remainingMs;
    private long lastTick;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Clamped at zero so the arc and the seconds text never go negative. For example, 30
            // ms left minus a 55 ms gap gives 0.
            remainingMs = Math.max(0, remainingMs - (now - lastTick));
            lastTick = now;
            invalidate();
            if (remainingMs > 0) {
                postDelayed(this, TICK);
            } else {
                // Clearing running lets a later startCountDown begin a fresh chain from totalMs.
                running = false;
            }
        }
    };

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStartCountValue(int seconds) {
        totalMs = seconds * 1000L;
        remainingMs = totalMs;
        invalidate();
    }

    public void startCountDown() {
        // A finished countdown restarts from the full time, while a paused one resumes from where
        // it stopped.
        if (remainingMs <= 0) remainingMs = totalMs;
        // Prevents a second tick chain, which would subtract time twice per interval.
        if (running) return;
        running = true;
        // lastTick is set to now so the time spent before starting or while paused is not
        // subtracted.
        lastTick = SystemClock.uptimeMillis();
        postDelayed(tick, TICK);
    }

    public void pause() {
        running = false;
        removeCallbacks(tick);
    }

    public void reset() {
        remainingMs = totalMs;
        // If the count is running, the next tick measures from now, so the full time shows again
        // and is not cut short by the gap before the reset.
        lastTick = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 1/12 of the smaller side, and the oval is inset by half a stroke so the
        // ring is not clipped at the view edge.
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ringPaint.setColor(0x66000000);
        canvas.drawOval(oval, ringPaint);
        ringPaint.setColor(Color.parseColor("#E91E63"));
        // The arc starts at the top (-90°) and runs clockwise. For example, 7,500 of 10,000 ms
        // gives 270°. A totalMs of 0 draws no arc instead of dividing by zero.
        float sweep = totalMs > 0 ? 360f * remainingMs / totalMs : 0;
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        textPaint.setTextSize(size / 2.5f);
        // Rounds up so the text shows 1 until the time reaches zero. For example, 1,001 ms shows 2
        // and 1 ms shows 1.
        long seconds = (remainingMs + 999) / 1000;
        // Subtracting half of descent plus ascent from the centre places the baseline so the
        // digits are centred vertically.
        canvas.drawText(String.valueOf(seconds), size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
