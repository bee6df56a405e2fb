/*
 * ButterKnife binder for UserMobileCheckActivity. The constructor resolves tv_title, tv_mobile and
 * bt_code from source by id, and unbind nulls them and the target.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserMobileCheckActivity_ViewBinding<T extends UserMobileCheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserMobileCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_mobile = null;
    target.bt_code = null;

    this.target = null;
  }
}
