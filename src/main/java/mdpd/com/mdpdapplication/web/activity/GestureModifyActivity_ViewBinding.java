/*
 * Copies the tip text, gesture container, error text and avatar image into a
 * GestureModifyActivity's fields when constructed, and sets them back to null in unbind.
 * Utils.findRequiredViewAsType throws, naming the field, when an id is not found in the source
 * view or has an unexpected type.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class GestureModifyActivity_ViewBinding<T extends GestureModifyActivity> implements Unbinder {
    /**
     * Holds the modify activity until unbind sets it to null to mark the bindings as cleared.
     */
    protected T target;

    @UiThread
    public GestureModifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
        target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", FrameLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.iv_url = Utils.findRequiredViewAsType(source, R.id.iv_url, "field 'iv_url'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTextTip = null;
        target.mGestureContainer = null;
        target.tv_error = null;
        target.iv_url = null;

        this.target = null;
    }
}
