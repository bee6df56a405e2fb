/*
 * Connects BelongSearchUserActivity's view fields to the inflated layout: the constructor looks
 * each one up by id under the given root view and stores it in the activity's field, and unbind
 * clears them. Utils.findRequiredViewAsType throws if a view is missing or of another type, naming
 * the field in its message.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class BelongSearchUserActivity_ViewBinding<T extends BelongSearchUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BelongSearchUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.recyler_user = Utils.findRequiredViewAsType(source, R.id.recyler_user, "field 'recyler_user'", RecyclerView.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so it must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_user = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_user = null;
    target.iv_empty = null;
    target.et_search = null;

    // Dropping target also releases the activity from this binding.
    this.target = null;
  }
}
