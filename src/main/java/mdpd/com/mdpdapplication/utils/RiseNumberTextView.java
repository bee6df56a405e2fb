/*
 * A plain TextView subclass with only the two standard constructors, so it can be built in code or
 * inflated from XML with attributes; it adds no behaviour of its own.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字文本控件，TextViewUtil 按 TextView 设置它的字号
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
