/*
 * Binds the account screen's title and mobile TextViews by id on construction, failing if either
 * view is missing or has the wrong type. unbind clears the fields and may run once, since a second
 * call finds the target gone and throws IllegalStateException.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserAccountSetActivity_ViewBinding<T extends UserAccountSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserAccountSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_mobile = null;

    this.target = null;
  }
}
