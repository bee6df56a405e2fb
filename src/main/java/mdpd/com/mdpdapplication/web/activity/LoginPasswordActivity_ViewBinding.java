/*
 * Binds LoginPasswordActivity's view fields to views found by id under the given root, and clears
 * them again. The constructor looks up each view and fails if one is missing or of the wrong type;
 * unbind nulls the same fields and can run only once.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class LoginPasswordActivity_ViewBinding<T extends LoginPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent.
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.iv_empty_m = Utils.findRequiredViewAsType(source, R.id.iv_empty_m, "field 'iv_empty_m'", ImageView.class);
    target.line_m = Utils.findRequiredView(source, R.id.line_m, "field 'line_m'");
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_empty_p = Utils.findRequiredViewAsType(source, R.id.iv_empty_p, "field 'iv_empty_p'", ImageView.class);
    target.iv_hide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'iv_hide'", ImageView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    target.line_p = Utils.findRequiredView(source, R.id.line_p, "field 'line_p'");
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    target.iv_ischoose = Utils.findRequiredViewAsType(source, R.id.iv_ischoose, "field 'iv_ischoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, which enforces the single unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_mobile = null;
    target.iv_empty_m = null;
    target.line_m = null;
    target.et_pwd = null;
    target.iv_empty_p = null;
    target.iv_hide = null;
    target.iv_show = null;
    target.line_p = null;
    target.bt_login = null;
    target.iv_ischoose = null;

    this.target = null;
  }
}
