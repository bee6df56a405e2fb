/*
 * Connects the seven @BindView fields of ApplyCodeActivity to views in source and nulls them on
 * unbind. Each lookup uses findRequiredViewAsType, which fails with the named field when the
 * layout lacks that id or the view has another type. After unbind, target is null, so a second
 * unbind throws IllegalStateException rather than clearing an already cleared activity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class ApplyCodeActivity_ViewBinding<T extends ApplyCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, after the layout containing all seven ids has been set as source.
   */
  @UiThread
  public ApplyCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", EditText.class);
    target.et_webchat = Utils.findRequiredViewAsType(source, R.id.et_webchat, "field 'et_webchat'", EditText.class);
    target.et_knowway = Utils.findRequiredViewAsType(source, R.id.et_knowway, "field 'et_knowway'", EditText.class);
    target.et_recomment = Utils.findRequiredViewAsType(source, R.id.et_recomment, "field 'et_recomment'", EditText.class);
    target.bt_apply = Utils.findRequiredViewAsType(source, R.id.bt_apply, "field 'bt_apply'", Button.class);
    target.ll_sucees = Utils.findRequiredViewAsType(source, R.id.ll_sucees, "field 'll_sucees'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_city = null;
    target.et_webchat = null;
    target.et_knowway = null;
    target.et_recomment = null;
    target.bt_apply = null;
    target.ll_sucees = null;

    this.target = null;
  }
}
