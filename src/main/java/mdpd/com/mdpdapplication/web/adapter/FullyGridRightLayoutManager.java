/*
 * A GridLayoutManager that always reports a right-to-left layout, so spans fill from the right
 * edge whatever the view's own direction. The constructors only forward to the superclass.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * GridLayoutManager
 *
 * 支持RecyclerView 从右到左显示
 */

public class FullyGridRightLayoutManager extends GridLayoutManager {
    public FullyGridRightLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FullyGridRightLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridRightLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Returning true ignores the RecyclerView's actual layout direction.
        return true;
    }

}
