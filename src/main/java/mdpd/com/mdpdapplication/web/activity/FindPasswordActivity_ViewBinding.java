/*
 * Links FindPasswordActivity's fields to the views in its layout and releases them later. The
 * constructor looks up each id under source and assigns the view to target's package-visible
 * field. unbind nulls the same fields and drops target, so it can run only once per binding.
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

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    // line_m and line_c are plain View fields, so they are found without a type cast.
    target.line_m = Utils.findRequiredView(source, R.id.line_m, "field 'line_m'");
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.line_c = Utils.findRequiredView(source, R.id.line_c, "field 'line_c'");
    target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_mobile = null;
    target.tv_code = null;
    target.line_m = null;
    target.et_code = null;
    target.iv_empty = null;
    target.line_c = null;
    target.bt_next = null;

    this.target = null;
  }
}
