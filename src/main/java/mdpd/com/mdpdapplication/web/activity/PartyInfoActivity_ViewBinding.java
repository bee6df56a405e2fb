/*
 * Connects PartyInfoActivity's view fields to its layout and later disconnects them. The
 * constructor looks up each view in source by id and assigns it, cast to the field's type, into
 * the target; unbind sets every one of those fields back to null and drops the target. The
 * constructor must run after the layout is inflated, and unbind may run only once.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class PartyInfoActivity_ViewBinding<T extends PartyInfoActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType call throws if source lacks the id or the view is of another
   * class, and the quoted field name is what that error reports. A layout missing any one of these
   * nineteen views therefore fails the whole binding rather than leaving a field null.
   */
  @UiThread
  public PartyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_user_sex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'iv_user_sex'", ImageView.class);
    target.iv_user_flag = Utils.findRequiredViewAsType(source, R.id.iv_user_flag, "field 'iv_user_flag'", ImageView.class);
    target.tv_party_time = Utils.findRequiredViewAsType(source, R.id.tv_party_time, "field 'tv_party_time'", TextView.class);
    target.iv_party_like = Utils.findRequiredViewAsType(source, R.id.iv_party_like, "field 'iv_party_like'", ImageView.class);
    target.tv_theme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tv_theme'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_event = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'tv_event'", TextView.class);
    target.tv_except = Utils.findRequiredViewAsType(source, R.id.tv_except, "field 'tv_except'", TextView.class);
    target.ll_join = Utils.findRequiredViewAsType(source, R.id.ll_join, "field 'll_join'", LinearLayout.class);
    target.iv_is_comment = Utils.findRequiredViewAsType(source, R.id.iv_is_comment, "field 'iv_is_comment'", ImageView.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.tv_comment_cnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tv_comment_cnt'", TextView.class);
    target.tv_join_cnt = Utils.findRequiredViewAsType(source, R.id.tv_join_cnt, "field 'tv_join_cnt'", TextView.class);
    target.tv_comments_cnt = Utils.findRequiredViewAsType(source, R.id.tv_comments_cnt, "field 'tv_comments_cnt'", TextView.class);
    target.swipe_party = Utils.findRequiredViewAsType(source, R.id.swipe_party, "field 'swipe_party'", SwipeRefreshLayout.class);
    target.recyler_desc = Utils.findRequiredViewAsType(source, R.id.recyler_desc, "field 'recyler_desc'", RecyclerView.class);
    target.recyler_comment = Utils.findRequiredViewAsType(source, R.id.recyler_comment, "field 'recyler_comment'", RecyclerView.class);
  }

  /**
   * Nulls the same nineteen fields set in the constructor so the activity no longer references its
   * views; a field added to one list must be added to the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind hits this check and throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_user_head = null;
    target.tv_user_name = null;
    target.iv_user_sex = null;
    target.iv_user_flag = null;
    target.tv_party_time = null;
    target.iv_party_like = null;
    target.tv_theme = null;
    target.tv_time = null;
    target.tv_event = null;
    target.tv_except = null;
    target.ll_join = null;
    target.iv_is_comment = null;
    target.ll_comment = null;
    target.tv_comment_cnt = null;
    target.tv_join_cnt = null;
    target.tv_comments_cnt = null;
    target.swipe_party = null;
    target.recyler_desc = null;
    target.recyler_comment = null;

    this.target = null;
  }
}
