/*
 * Draws a single full ring of fixed pink colour inside the view's smaller side; it takes no
 * progress value.
 */
package mdpd.com.mdpdapplication.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（个人主页头像外圈）
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E91E63"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is 2 dp, converted to pixels with the screen density.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(stroke);
        // The radius subtracts the stroke so the ring stays inside the view: a 100 px view at
        // density 2 has a 4 px stroke and a radius of 48.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (size - stroke) / 2, paint);
    }
}
