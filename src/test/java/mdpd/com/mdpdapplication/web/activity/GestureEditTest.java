package mdpd.com.mdpdapplication.web.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Row;
import mdpd.com.mdpdapplication.AppTest;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GestureEditTest extends AppTest {
    /** Drags over the given nodes (1-9, row by row) and lifts. */
    private static void draw(FrameLayout container, int... nodes) {
        int block = CommonUtil.getScreenDispaly(container.getContext())[0] / 3;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < nodes.length; i++) {
            x = ((nodes[i] - 1) % 3) * block + block / 2f;
            y = ((nodes[i] - 1) / 3) * block + block / 2f;
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + nodes.length, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void patternDrawnTwiceIsStoredForTheUser() {
        Row me = loggedIn("13900139003", 1);
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        draw(edit.mGestureContainer, 1, 2, 3, 6);
        draw(edit.mGestureContainer, 1, 2, 3, 6);
        assertEquals("1236", new SPUtils(edit).getString("gesture_pwd_" + me.s("user_id")));
        assertTrue(edit.isFinishing());
    }
}
