/*
 * Builds a square 3x3 grid of node images sized from the screen width and records each node's
 * bounds as a GesturePoint numbered 1 to 9. That point list is handed to a GestureDrawline, which
 * receives the verify flag, code and callback. setParentView must be called to put both views into
 * a container: it gives them the same square size and places the line view beneath the grid. The
 * node bounds are computed once in the constructor, so onLayout repeats the same formula to keep
 * the drawn nodes aligned with the stored points.
 */
package mdpd.com.mdpdapplication.view.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.utils.CommonUtil;

/**
 * @Description: 手势界面的内容布局
 */
public class GestureContentView extends ViewGroup {

    private Context context;

    //基数
    private int baseNum = 4;

    //屏幕的尺寸
    private int[] screenDispaly;

    //每个格子的大小
    private int blockWidth;

    //九个圆圈
    private List<GesturePoint> list;

    //是否是校验界面
    private boolean isVerify;

    //绘制手势连线的视图
    private GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String code, GestureDrawline.GestureCallBack gestureCallback) {
        super(context);
        this.context = context;
        this.isVerify = isVerify;
        //宽和高
        screenDispaly = CommonUtil.getScreenDispaly(context);

        // One cell per column. For example, a 1080 px wide screen gives a blockWidth of 360.
        blockWidth = (screenDispaly[0]) / 3;

        list = new ArrayList<>();

        // Must run after blockWidth is set and before GestureDrawline is created, because it fills
        // the list that the line view receives.
        addChild();

        gestureDrawline = new GestureDrawline(context, list, isVerify, code, gestureCallback);


    }

    private void addChild() {
        for (int i = 0; i < 9; i++) {
            ImageView gestureView = new ImageView(context);
            gestureView.setBackgroundResource(R.drawable.gesture_node_normal);
            this.addView(gestureView);
            this.invalidate();
            //计算每个node的开始位置和结束位置
            int leftX = (i % 3) * blockWidth + blockWidth / baseNum;
            int topY = (i / 3) * blockWidth + blockWidth / baseNum;
            int rightX = (i % 3) * blockWidth + blockWidth - blockWidth / baseNum;
            int bottomY = (i / 3) * blockWidth + blockWidth - blockWidth / baseNum;
            // Each node is inset by blockWidth / baseNum on every side. With blockWidth 360 the
            // inset is 90, so the centre node (i = 4) spans 450 to 630 on both axes. Its number is
            // i + 1 = 5.
            list.add(new GesturePoint(leftX, rightX, topY, bottomY, gestureView, i + 1));

        }
    }

    /**
     * Passes the delay straight to the line view, which owns the drawn gesture state.
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cCount = i % 3;
            int rCount = i / 3;
            View childView = getChildAt(i);
            // Uses the same formula as addChild so that the laid-out images match the GesturePoint
            // bounds the line view hit-tests against.
            int left = (cCount) * blockWidth + blockWidth / baseNum;
            int top = rCount * blockWidth + blockWidth / baseNum;
            int right = (cCount) * blockWidth + blockWidth - blockWidth / baseNum;
            int bottom = rCount * blockWidth + blockWidth - blockWidth / baseNum;

            childView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children get the parent's specs here; their real bounds come from onLayout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setParentView(ViewGroup viewGroup) {
        // Both views use a square whose side is the screen width, covering three blockWidth
        // columns and rows.
        int widthHeight = screenDispaly[0];
        LayoutParams layoutParam = new LayoutParams(widthHeight, widthHeight);

        this.setLayoutParams(layoutParam);
        //连线视图使用相同的大小
        gestureDrawline.setLayoutParams(layoutParam);

        //重置
        viewGroup.removeAllViews();

        // Added before this view so the grid is drawn over the line view.
        viewGroup.addView(gestureDrawline);

        viewGroup.addView(this);

    }

}
