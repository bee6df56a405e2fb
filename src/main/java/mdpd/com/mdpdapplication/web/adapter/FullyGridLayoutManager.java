/*
 * Adds no behaviour to GridLayoutManager. It only exposes the four-argument constructor, so
 * callers pick span count, orientation and reverse layout exactly as with the base class.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids inside a scrolling page: with a wrap_content height the
 * RecyclerView's auto-measure lays out and measures every row, so the grid gets its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
