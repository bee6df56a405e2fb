/*
 * Connects PartyInsertAcitivty's thirteen view fields to its layout: the constructor finds each
 * view in source by id, checks its class and stores it in the target, and unbind clears the same
 * fields and the target. Binding must follow layout inflation, and unbind may be called only once.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class PartyInsertAcitivty_ViewBinding<T extends PartyInsertAcitivty> implements Unbinder {
  protected T target;

  /**
   * Any id absent from source, or a view whose class differs from the requested one, such as
   * Switch for sw_hide, makes findRequiredViewAsType throw with the quoted field name, so the
   * layout must contain all thirteen.
   */
  @UiThread
  public PartyInsertAcitivty_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_theme = Utils.findRequiredViewAsType(source, R.id.rl_theme, "field 'rl_theme'", RelativeLayout.class);
    target.et_theme = Utils.findRequiredViewAsType(source, R.id.et_theme, "field 'et_theme'", EditText.class);
    target.tv_except = Utils.findRequiredViewAsType(source, R.id.tv_except, "field 'tv_except'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.recyler_desc = Utils.findRequiredViewAsType(source, R.id.recyler_desc, "field 'recyler_desc'", RecyclerView.class);
    target.sw_hide = Utils.findRequiredViewAsType(source, R.id.sw_hide, "field 'sw_hide'", Switch.class);
    target.sw_comment = Utils.findRequiredViewAsType(source, R.id.sw_comment, "field 'sw_comment'", Switch.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  /**
   * Clears exactly the fields assigned in the constructor; keeping both lists in step keeps the
   * activity from holding views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.rl_theme = null;
    target.et_theme = null;
    target.tv_except = null;
    target.tv_date = null;
    target.tv_time = null;
    target.tv_place = null;
    target.et_content = null;
    target.recyler_desc = null;
    target.sw_hide = null;
    target.sw_comment = null;
    target.bt_save = null;
    target.tv_msg = null;

    // Dropping the target makes any later unbind throw at the null check above.
    this.target = null;
  }
}
