/*
 * Attaches a UserLaunchedActivity screen's refresh container, title, empty-state views, list and
 * launch image to the activity, and clears them in unbind. The constructor must run first; unbind
 * may follow only once.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

/**
 * T is bounded by UserLaunchedActivity, so a subclass instance can be bound with the same field
 * writes.
 */
public class UserLaunchedActivity_ViewBinding<T extends UserLaunchedActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserLaunchedActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view has
    // the wrong class. A wrong layout fails here, at construction.
    target.swipe_party = Utils.findRequiredViewAsType(source, R.id.swipe_party, "field 'swipe_party'", SwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    // The list must inflate as a RecyclerView, or a subclass, for the check to pass.
    target.recyler_party = Utils.findRequiredViewAsType(source, R.id.recyler_party, "field 'recyler_party'", RecyclerView.class);
    target.iv_launch = Utils.findRequiredViewAsType(source, R.id.iv_launch, "field 'iv_launch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_party = null;
    target.tv_title = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_party = null;
    target.iv_launch = null;

    this.target = null;
  }
}
