/*
 * Draws patterns on a gesture lock view and records each callback as a string, so every test
 * compares the whole event history at once. build creates the view, attaches it and lays out its
 * square container, and it must run before draw. In verify mode a failure clears the drawing only
 * after a delay, which the second test idles the main looper past.
 */
package mdpd.com.mdpdapplication.view.gesture;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.utils.CommonUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(application = Application.class)
public class GestureDrawlineTest extends AppTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private GestureContentView content;

    @Before
    public void setUp() {
        activity = open(Activity.class);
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
                // This 1300 ms delay is what the fail test idles through before touches are taken
                // again.
                content.clearDrawlineState(1300L);
            }
        });
        content.setParentView(container);
        // The screen width sets a square container, measured and laid out here so the nodes have
        // positions before any touch arrives.
        int size = CommonUtil.getScreenDispaly(activity)[0];
        container.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, size, size);
    }

    private void draw(int... nodes) {
        draw(container, nodes);
    }

    @Test
    public void drawnPatternGivesCodeOfNodeNumbers_eachNodeOnce() {
        build(false, "");
        // Node 2 is passed over a second time but kept once, so 1,2,3,2,5,7 yields 12357.
        draw(1, 2, 3, 2, 5, 7);
        assertEquals("[input:12357]", events.toString());

        // A zero delay resets the drawing at once, so a new pattern can start.
        content.clearDrawlineState(0L);
        draw(9, 8);
        assertEquals("[input:12357, input:98]", events.toString());
    }

    @Test
    public void verifyFailShowsErrorAndIgnoresTouchesUntilCleared() {
        build(true, "1478");
        // In verify mode the drawn code is not reported as input; 147 differs from 1478, so the
        // only event is fail.
        draw(1, 4, 7);
        assertEquals("[fail]", events.toString());

        // While the failed drawing is still shown, even the right pattern adds no event.
        draw(1, 4, 7, 8);
        assertEquals("[fail]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        draw(1, 4, 7, 8);
        assertEquals("[fail, success]", events.toString());
    }
}
