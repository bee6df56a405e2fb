/*
 * Connects the annotated view fields of RenewMemberActivity to views found in a layout, and clears
 * them again. The constructor looks up each id under source and casts the view to the field's
 * type; unbind sets the same fields and its own target to null.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class RenewMemberActivity_ViewBinding<T extends RenewMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RenewMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_webchat_pay = Utils.findRequiredViewAsType(source, R.id.iv_webchat_pay, "field 'iv_webchat_pay'", ImageView.class);
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.recyler_member = Utils.findRequiredViewAsType(source, R.id.recyler_member, "field 'recyler_member'", RecyclerView.class);
    target.bt_open = Utils.findRequiredViewAsType(source, R.id.bt_open, "field 'bt_open'", Button.class);
    target.tv_visit_count = Utils.findRequiredViewAsType(source, R.id.tv_visit_count, "field 'tv_visit_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.iv_webchat_pay = null;
    target.iv_alipay = null;
    target.recyler_member = null;
    target.bt_open = null;
    target.tv_visit_count = null;

    this.target = null;
  }
}
