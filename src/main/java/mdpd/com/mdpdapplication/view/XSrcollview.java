/*
 * A ScrollView that forwards each scroll-position change, with new and old offsets, to one
 * optional listener after the base class handles it.
 */
package mdpd.com.mdpdapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XSrcollview extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    public XSrcollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Base handling runs first; with a null listener, changes are not reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public XSrcollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XSrcollview(Context context) {
        super(context);
    }

    public interface ScrollViewListener {
        void onScrollChanged(XSrcollview scrollView, int x, int y, int oldx, int oldy);

    }
}
