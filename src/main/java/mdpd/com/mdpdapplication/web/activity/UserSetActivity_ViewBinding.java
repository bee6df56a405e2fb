/*
 * Connects UserSetActivity's four annotated view fields to the inflated layout by id, checking
 * types. unbind clears them and the target, and throws if called twice.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserSetActivity_ViewBinding<T extends UserSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // v_new_version is declared as a plain View, so it is looked up without a type check and only
    // has its visibility changed.
    target.v_new_version = Utils.findRequiredView(source, R.id.v_new_version, "field 'v_new_version'");
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_version = null;
    target.v_new_version = null;
    target.tv_cache_size = null;

    // Clearing target is what makes a second unbind throw.
    this.target = null;
  }
}
