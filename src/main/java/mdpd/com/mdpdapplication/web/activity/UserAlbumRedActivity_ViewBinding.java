/*
 * Connects UserAlbumRedActivity's three view fields to views found by id under the given root, and
 * nulls them again on unbind. Each lookup is required and type-checked, so a layout missing one of
 * these ids or holding another view class there fails at construction.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserAlbumRedActivity_ViewBinding<T extends UserAlbumRedActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserAlbumRedActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.recyler_album = Utils.findRequiredViewAsType(source, R.id.recyler_album, "field 'recyler_album'", RecyclerView.class);
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        target.swipe_album = Utils.findRequiredViewAsType(source, R.id.swipe_album, "field 'swipe_album'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyler_album = null;
        target.tv_next = null;
        target.swipe_album = null;
        this.target = null;
    }
}
