/*
 * Connects the views of the AgentUserAcitivty layout to that activity's fields and clears them
 * again. The constructor looks up nine views by id in the given root and assigns them to the
 * target. unbind then nulls those fields and drops the target, so the activity must not touch them
 * afterwards.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class AgentUserAcitivty_ViewBinding<T extends AgentUserAcitivty> implements Unbinder {
  protected T target;

  @UiThread
  public AgentUserAcitivty_ViewBinding(T target, View source) {
    this.target = target;

    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.recyler_user = Utils.findRequiredViewAsType(source, R.id.recyler_user, "field 'recyler_user'", RecyclerView.class);
    target.ll_tk = Utils.findRequiredViewAsType(source, R.id.ll_tk, "field 'll_tk'", LinearLayout.class);
    target.tv_start_timer = Utils.findRequiredViewAsType(source, R.id.tv_start_timer, "field 'tv_start_timer'", TextView.class);
    target.tv_end_timer = Utils.findRequiredViewAsType(source, R.id.tv_end_timer, "field 'tv_end_timer'", TextView.class);
    target.bt_reset = Utils.findRequiredViewAsType(source, R.id.bt_reset, "field 'bt_reset'", Button.class);
    target.bt_sure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'bt_sure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_user = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_user = null;
    target.ll_tk = null;
    target.tv_start_timer = null;
    target.tv_end_timer = null;
    target.bt_reset = null;
    target.bt_sure = null;

    // Dropping the target reference is what makes any later unbind fail.
    this.target = null;
  }
}
