/*
 * Fills ShowCodeActivity's three text views from its layout and clears them again. Each lookup
 * requires the id to exist as a TextView under source. unbind nulls the fields and the target, and
 * throws if called twice.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class ShowCodeActivity_ViewBinding<T extends ShowCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_code = null;
    target.tv_time = null;

    this.target = null;
  }
}
