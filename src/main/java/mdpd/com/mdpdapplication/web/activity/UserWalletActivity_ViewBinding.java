/*
 * Connects UserWalletActivity's six annotated view fields to the views in its layout, and later
 * disconnects them. ButterKnife.bind in the activity creates this binding. The constructor looks
 * up each id under source and casts it, and fails with the quoted field name if the view is
 * missing or of the wrong type.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserWalletActivity_ViewBinding<T extends UserWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
    target.tv_cash_amount = Utils.findRequiredViewAsType(source, R.id.tv_cash_amount, "field 'tv_cash_amount'", TextView.class);
    target.tv_withawable_amount = Utils.findRequiredViewAsType(source, R.id.tv_withawable_amount, "field 'tv_withawable_amount'", TextView.class);
    target.tv_alipay_account = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'tv_alipay_account'", TextView.class);
    target.tv_cash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tv_cash'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a second call to unbind finds null and throws rather than
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.swipe_user = null;
    target.tv_cash_amount = null;
    target.tv_withawable_amount = null;
    target.tv_alipay_account = null;
    target.tv_cash = null;

    this.target = null;
  }
}
