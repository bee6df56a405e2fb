package mdpd.com.mdpdapplication.view.gesture;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.utils.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureDrawlineTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private GestureContentView content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void build(boolean isVerify, String code) {
        content = new GestureContentView(activity, isVerify, code, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                events.add("input:" + inputCode);
            }

            @Override
            public void checkedSuccess() {
                events.add("success");
            }

            @Override
            public void checkedFail() {
                events.add("fail");
                content.clearDrawlineState(1300L);
            }
        });
        content.setParentView(container);
        int size = CommonUtil.getScreenDispaly(activity)[0];
        container.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, size, size);
    }

    /** Drags the finger over the given nodes (1-9, row by row) and lifts it. */
    private void draw(int... nodes) {
        int block = CommonUtil.getScreenDispaly(activity)[0] / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = ((nodes[i] - 1) % 3) * block + block / 2f;
            float y = ((nodes[i] - 1) / 3) * block + block / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == nodes.length - 1) {
                container.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void drawnPatternGivesCodeOfNodeNumbers_eachNodeOnce() {
        build(false, "");
        draw(1, 2, 3, 2, 5, 7);
        assertEquals("[input:12357]", events.toString());

        content.clearDrawlineState(0L);
        draw(9, 8);
        assertEquals("[input:12357, input:98]", events.toString());
    }

    @Test
    public void verifyFailShowsErrorAndIgnoresTouchesUntilCleared() {
        build(true, "1478");
        draw(1, 4, 7);
        assertEquals("[fail]", events.toString());

        draw(1, 4, 7, 8);
        assertEquals("[fail]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        draw(1, 4, 7, 8);
        assertEquals("[fail, success]", events.toString());
    }
}
