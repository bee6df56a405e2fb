/*
 * Connects the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under source and casts it to the field's type, failing if a view is
 * missing or of the wrong class. unbind nulls every field and then the stored target, so a second
 * unbind call throws.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class AgentInfoActivity_ViewBinding<T extends AgentInfoActivity> implements Unbinder {
  /**
   * Held between construction and unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public AgentInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_registime = Utils.findRequiredViewAsType(source, R.id.tv_registime, "field 'tv_registime'", TextView.class);
    target.tv_total_profit = Utils.findRequiredViewAsType(source, R.id.tv_total_profit, "field 'tv_total_profit'", TextView.class);
    target.tv_today_profit = Utils.findRequiredViewAsType(source, R.id.tv_today_profit, "field 'tv_today_profit'", TextView.class);
    // ll_agenter is bound as a LinearLayout so the activity can toggle its visibility.
    target.ll_agenter = Utils.findRequiredViewAsType(source, R.id.ll_agenter, "field 'll_agenter'", LinearLayout.class);
    target.tv_agenter = Utils.findRequiredViewAsType(source, R.id.tv_agenter, "field 'tv_agenter'", TextView.class);
    target.tv_total_user = Utils.findRequiredViewAsType(source, R.id.tv_total_user, "field 'tv_total_user'", TextView.class);
    target.tv_member_user = Utils.findRequiredViewAsType(source, R.id.tv_member_user, "field 'tv_member_user'", TextView.class);
    target.tv_ident_user = Utils.findRequiredViewAsType(source, R.id.tv_ident_user, "field 'tv_ident_user'", TextView.class);
    target.tv_today_user = Utils.findRequiredViewAsType(source, R.id.tv_today_user, "field 'tv_today_user'", TextView.class);
    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be collected even if this binding object outlives
    // the activity.
    target.tv_title = null;
    target.iv_user_head = null;
    target.tv_nickname = null;
    target.tv_recharge = null;
    target.tv_identity = null;
    target.tv_city = null;
    target.tv_registime = null;
    target.tv_total_profit = null;
    target.tv_today_profit = null;
    target.ll_agenter = null;
    target.tv_agenter = null;
    target.tv_total_user = null;
    target.tv_member_user = null;
    target.tv_ident_user = null;
    target.tv_today_user = null;
    target.swipe_user = null;

    // Cleared last so the check above fires on the next unbind call.
    this.target = null;
  }
}
