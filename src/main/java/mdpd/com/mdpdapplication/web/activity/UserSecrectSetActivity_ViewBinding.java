/*
 * Connects UserSecrectSetActivity's annotated view fields to the inflated layout. The constructor
 * finds each view by its id under source, checks its type, and writes it into the matching field
 * on target. ButterKnife's lookup fails at bind time if a required view is missing or has another
 * type. unbind reverses this by clearing every field and the stored target. A second unbind
 * throws, because target is already null.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserSecrectSetActivity_ViewBinding<T extends UserSecrectSetActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; unbind uses null here to detect that it has
     * already run.
     */
    protected T target;

    @UiThread
    public UserSecrectSetActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes the field name as text only so that a failed lookup can say which
        // field had no view.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.sw_info = Utils.findRequiredViewAsType(source, R.id.sw_info, "field 'sw_info'", Switch.class);
        target.sw_social = Utils.findRequiredViewAsType(source, R.id.sw_social, "field 'sw_social'", Switch.class);
        target.sw_distance = Utils.findRequiredViewAsType(source, R.id.sw_distance, "field 'sw_distance'", Switch.class);
        target.sw_hide = Utils.findRequiredViewAsType(source, R.id.sw_hide, "field 'sw_hide'", Switch.class);
        target.sw_fee_album = Utils.findRequiredViewAsType(source, R.id.sw_fee_album, "field 'sw_fee_album'", Switch.class);
        target.sw_identity_video = Utils.findRequiredViewAsType(source, R.id.sw_identity_video, "field 'sw_identity_video'", Switch.class);
        target.tv_burn = Utils.findRequiredViewAsType(source, R.id.tv_burn, "field 'tv_burn'", TextView.class);
        target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
        target.ll_social = Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'll_social'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of silently clearing an activity it no longer holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.sw_info = null;
        target.sw_social = null;
        target.sw_distance = null;
        target.sw_hide = null;
        target.sw_fee_album = null;
        target.sw_identity_video = null;
        target.tv_burn = null;
        target.ll_video = null;
        target.ll_social = null;

        // Dropping the activity reference after clearing its fields lets the activity be
        // collected, and it marks the binding as finished.
        this.target = null;
    }
}
