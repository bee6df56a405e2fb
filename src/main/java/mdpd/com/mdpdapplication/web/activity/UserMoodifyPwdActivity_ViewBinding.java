/*
 * Implements ButterKnife's Unbinder for UserMoodifyPwdActivity: the constructor looks up each view
 * in the given root by id and stores it in the matching field of the target, and unbind later
 * clears those fields. The field names and ids here must stay in step with the activity's BindView
 * annotations and its layout.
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

public class UserMoodifyPwdActivity_ViewBinding<T extends UserMoodifyPwdActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or the view has another class,
   * and names the field in the message, so a layout change surfaces here at bind time.
   */
  @UiThread
  public UserMoodifyPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.iv_hide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'iv_hide'", ImageView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    // The underline fields are declared as plain View, so findRequiredView is used without a type
    // check.
    target.line_p = Utils.findRequiredView(source, R.id.line_p, "field 'line_p'");
    target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
    target.iv_empty_c = Utils.findRequiredViewAsType(source, R.id.iv_empty_c, "field 'iv_empty_c'", ImageView.class);
    target.iv_hide_c = Utils.findRequiredViewAsType(source, R.id.iv_hide_c, "field 'iv_hide_c'", ImageView.class);
    target.iv_show_c = Utils.findRequiredViewAsType(source, R.id.iv_show_c, "field 'iv_show_c'", ImageView.class);
    target.line_p_c = Utils.findRequiredView(source, R.id.line_p_c, "field 'line_p_c'");
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  /**
   * Nulls every bound field so the activity drops its view references; the target check makes a
   * second call throw instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_pwd = null;
    target.iv_empty = null;
    target.iv_hide = null;
    target.iv_show = null;
    target.line_p = null;
    target.et_pwd_c = null;
    target.iv_empty_c = null;
    target.iv_hide_c = null;
    target.iv_show_c = null;
    target.line_p_c = null;
    target.bt_save = null;
    target.tv_msg = null;

    // Clearing the target is what makes the guard above fire on a repeated unbind.
    this.target = null;
  }
}
