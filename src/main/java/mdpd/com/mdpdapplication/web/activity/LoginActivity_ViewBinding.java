/*
 * Wires the four @BindView fields of LoginActivity to their views in the given layout at
 * construction, and clears them again in unbind. A required view that is missing from the layout
 * makes construction fail instead of leaving a field null.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
    target.iv_ischoose = Utils.findRequiredViewAsType(source, R.id.iv_ischoose, "field 'iv_ischoose'", ImageView.class);
    // v_line is typed as a plain View, so no cast is needed, unlike the other fields.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. A second call finds target already null and throws instead of
    // clearing the fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_mobile = null;
    target.iv_empty = null;
    target.bt_code = null;
    target.iv_ischoose = null;
    target.v_line = null;

    this.target = null;
  }
}
