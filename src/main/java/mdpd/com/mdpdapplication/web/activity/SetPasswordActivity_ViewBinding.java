/*
 * Connects SetPasswordActivity's annotated fields to the views in its layout, and clears them
 * again. The constructor looks up each id under source, fails if a view is missing or has the
 * wrong type, and assigns it to the target. unbind sets the same fields back to null and drops the
 * target, so a second unbind throws.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.iv_hide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'iv_hide'", ImageView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    // line_p is declared as a plain View, so it is looked up without a type cast.
    target.line_p = Utils.findRequiredView(source, R.id.line_p, "field 'line_p'");
    target.bt_pwd = Utils.findRequiredViewAsType(source, R.id.bt_pwd, "field 'bt_pwd'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields stay bound.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_pwd = null;
    target.iv_empty = null;
    target.iv_hide = null;
    target.iv_show = null;
    target.line_p = null;
    target.bt_pwd = null;

    this.target = null;
  }
}
