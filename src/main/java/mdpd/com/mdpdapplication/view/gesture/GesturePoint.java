/*
 * Represents one cell of the gesture grid: its hit rectangle, the ImageView that shows it, and its
 * number. A touch is matched to a cell with contains(), the line between cells is drawn through
 * getCenterX/getCenterY, and setPointState swaps the cell's background for the normal, checked or
 * wrong look.
 */
package mdpd.com.mdpdapplication.view.gesture;

import android.widget.ImageView;

import mdpd.com.mdpdapplication.R;

/**
 * 九宫格中的一个点：位置、图片和编号(1-9)
 */
public class GesturePoint {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_WRONG = 2;

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private ImageView image;
    private int num;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    /**
     * Left and top edges are inclusive, right and bottom exclusive, so two cells that share an
     * edge never both claim the border pixel.
     */
    public boolean contains(int x, int y) {
        return x >= leftX && x < rightX && y >= topY && y < bottomY;
    }

    public int getCenterX() {
        // Integer division rounds down: for leftX 0 and rightX 101 the centre is 50.
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getNum() {
        return num;
    }

    /**
     * Any value other than STATE_CHECK or STATE_WRONG, including unknown ones, shows the normal
     * image.
     */
    public void setPointState(int state) {
        if (state == STATE_CHECK) {
            image.setBackgroundResource(R.drawable.gesture_node_pressed);
        } else if (state == STATE_WRONG) {
            image.setBackgroundResource(R.drawable.gesture_node_wrong);
        } else {
            image.setBackgroundResource(R.drawable.gesture_node_normal);
        }
    }
}
