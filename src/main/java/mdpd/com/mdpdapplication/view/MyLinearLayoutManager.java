/*
 * A LinearLayoutManager subclass that only forwards the default constructor and the
 * orientation-and-reverse constructor, adding no layout behaviour.
 */
package mdpd.com.mdpdapplication.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
