/*
 * Binds ChatFragment1's four view fields by id from a source view when constructed, and sets them
 * back to null in unbind.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class ChatFragment1_ViewBinding<T extends ChatFragment1> implements Unbinder {
    protected T target;

    @UiThread
    public ChatFragment1_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the source view, and the field
        // description is used in that error message.
        target.notifyBar = Utils.findRequiredView(source, R.id.status_notify_bar, "field 'notifyBar'");
        target.notifyBarText = Utils.findRequiredViewAsType(source, R.id.status_desc_label, "field 'notifyBarText'", TextView.class);
        target.multiportBar = Utils.findRequiredView(source, R.id.multiport_notify_bar, "field 'multiportBar'");
        target.multiStatus = Utils.findRequiredViewAsType(source, R.id.multiport_desc_label, "field 'multiStatus'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the target reference is cleared at the end of
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.notifyBar = null;
        target.notifyBarText = null;
        target.multiportBar = null;
        target.multiStatus = null;

        // The target is cleared only after its fields are nulled, which lets a repeated unbind be
        // detected.
        this.target = null;
    }
}
