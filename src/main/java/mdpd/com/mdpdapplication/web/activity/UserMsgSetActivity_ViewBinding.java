/*
 * Implements ButterKnife's Unbinder for UserMsgSetActivity: the constructor finds each switch,
 * layout and title view in the given root by id and assigns it to the target's field, and unbind
 * nulls them again. Ids and field names must match the activity's BindView annotations.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserMsgSetActivity_ViewBinding<T extends UserMsgSetActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is typed, so a missing id or a view of the wrong class throws at bind time with
   * the field name in the message, before initUI can touch the views.
   */
  @UiThread
  public UserMsgSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sw_msg = Utils.findRequiredViewAsType(source, R.id.sw_msg, "field 'sw_msg'", Switch.class);
    target.sw_party = Utils.findRequiredViewAsType(source, R.id.sw_party, "field 'sw_party'", Switch.class);
    target.sw_passapplication = Utils.findRequiredViewAsType(source, R.id.sw_passapplication, "field 'sw_passapplication'", Switch.class);
    target.sw_invitecode = Utils.findRequiredViewAsType(source, R.id.sw_invitecode, "field 'sw_invitecode'", Switch.class);
    target.sw_feesocial = Utils.findRequiredViewAsType(source, R.id.sw_feesocial, "field 'sw_feesocial'", Switch.class);
    target.sw_sendsocial = Utils.findRequiredViewAsType(source, R.id.sw_sendsocial, "field 'sw_sendsocial'", Switch.class);
    target.sw_manapplication = Utils.findRequiredViewAsType(source, R.id.sw_manapplication, "field 'sw_manapplication'", Switch.class);
    target.sw_feephoto = Utils.findRequiredViewAsType(source, R.id.sw_feephoto, "field 'sw_feephoto'", Switch.class);
    target.ll_woman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'll_woman'", LinearLayout.class);
    target.ll_man = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'll_man'", LinearLayout.class);
  }

  /**
   * Clears all bound fields so the activity no longer holds its views; a second call finds target
   * null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.sw_msg = null;
    target.sw_party = null;
    target.sw_passapplication = null;
    target.sw_invitecode = null;
    target.sw_feesocial = null;
    target.sw_sendsocial = null;
    target.sw_manapplication = null;
    target.sw_feephoto = null;
    target.ll_woman = null;
    target.ll_man = null;

    // Dropping the target is what arms the guard against a repeated unbind.
    this.target = null;
  }
}
