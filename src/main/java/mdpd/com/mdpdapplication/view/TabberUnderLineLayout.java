/*
 * A horizontal row of equal-width text tabs bound to a ViewPager. Tapping a tab switches the page.
 * While the pager scrolls, this layout listens to it, moving an underline by the scroll position
 * and offset and recolouring the tab of the selected page. Tabs exist only after setViewPager, and
 * calling it again unhooks the old pager first.
 */
package mdpd.com.mdpdapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：每个标题一个标签，当前标签下画下划线，点击切换页面并跟随页面滑动
 */
public class TabberUnderLineLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = Color.parseColor("#E91E63");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * selected drives the text colours, while scrolled and offset drive the underline, which moves
     * before a page settles.
     */
    private int selected;
    private int scrolled;
    private float offset;

    public TabberUnderLineLayout(Context context) {
        this(context, null);
    }

    public TabberUnderLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(this);
        this.pager = pager;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field at click time, which setViewPager keeps current.
                    TabberUnderLineLayout.this.pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        // Starting from the pager's current page keeps tab colours and the underline in step when
        // the pager is not on page 0.
        selected = scrolled = pager.getCurrentItem();
        offset = 0;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0) return;
        // The underline is a third of a tab wide and centred in it. For example, width 900 with 3
        // tabs gives tabWidth 300, lineWidth 100, and left = 100 + 300 × (scrolled + offset).
        float tabWidth = (float) getWidth() / count;
        float lineWidth = tabWidth / 3;
        // The line is 2 dp tall and drawn flush with the bottom edge.
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // offset in [0,1) slides the line between tab position and the next tab. With the numbers
        // above, scrolled 1 and offset 0.5 give left = 450 + 100 = 550.
        float left = (scrolled + offset) * tabWidth + (tabWidth - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrolled = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Resetting both fields and the offset snaps the line onto the selected tab even if no
        // further scroll callback arrives.
        selected = scrolled = position;
        offset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
