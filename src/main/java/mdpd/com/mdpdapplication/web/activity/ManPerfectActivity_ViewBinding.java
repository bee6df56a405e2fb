/*
 * Binds ManPerfectActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each field by id in the given source view and casts it to the field's type.
 * unbind sets the same fields back to null and may be called only once.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class ManPerfectActivity_ViewBinding<T extends ManPerfectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ManPerfectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if an id is missing from the layout or has
    // another view type, so a layout change that drops or retypes a view fails at bind time, with
    // the field named in the message.
    target.iv_head_url = Utils.findRequiredViewAsType(source, R.id.iv_head_url, "field 'iv_head_url'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", EditText.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_occupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_occupation'", TextView.class);
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.tv_program = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tv_program'", TextView.class);
    target.tv_except = Utils.findRequiredViewAsType(source, R.id.tv_except, "field 'tv_except'", TextView.class);
    target.et_wechat_number = Utils.findRequiredViewAsType(source, R.id.et_wechat_number, "field 'et_wechat_number'", EditText.class);
    target.et_qq_number = Utils.findRequiredViewAsType(source, R.id.et_qq_number, "field 'et_qq_number'", EditText.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.tv_heigth = Utils.findRequiredViewAsType(source, R.id.tv_heigth, "field 'tv_heigth'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.et_introduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'et_introduce'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException instead of silently doing
    // nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the references to the views; any field added to the constructor
    // must also be cleared here.
    target.iv_head_url = null;
    target.tv_title = null;
    target.et_nick_name = null;
    target.tv_age = null;
    target.tv_occupation = null;
    target.tv_range = null;
    target.tv_program = null;
    target.tv_except = null;
    target.et_wechat_number = null;
    target.et_qq_number = null;
    target.tv_sure = null;
    target.tv_heigth = null;
    target.tv_weight = null;
    target.et_introduce = null;

    this.target = null;
  }
}
