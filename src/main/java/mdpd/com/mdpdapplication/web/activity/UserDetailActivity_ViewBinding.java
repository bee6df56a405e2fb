/*
 * Binds the views of UserDetailActivity's layout to the activity's fields, and releases them
 * again. The constructor looks up each id under the given source view and stores the result in the
 * matching field of the target. unbind() clears every one of those fields and forgets the target,
 * so the binding can be used only once. The field list in the constructor and in unbind() must
 * stay in step: a view bound but not cleared stays reachable from the activity after unbinding.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks a binding that has already
   * been released.
   */
  protected T target;

  @UiThread
  public UserDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class. Each string names the field in that error. A renamed field or id must be changed here
    // as well as in the layout.
    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.iv_head_url = Utils.findRequiredViewAsType(source, R.id.iv_head_url, "field 'iv_head_url'", ImageView.class);
    target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", EditText.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_occupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_occupation'", TextView.class);
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.tv_program = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tv_program'", TextView.class);
    target.tv_except = Utils.findRequiredViewAsType(source, R.id.tv_except, "field 'tv_except'", TextView.class);
    target.et_wechat_number = Utils.findRequiredViewAsType(source, R.id.et_wechat_number, "field 'et_wechat_number'", EditText.class);
    target.et_qq_number = Utils.findRequiredViewAsType(source, R.id.et_qq_number, "field 'et_qq_number'", EditText.class);
    target.tv_heigth = Utils.findRequiredViewAsType(source, R.id.tv_heigth, "field 'tv_heigth'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_bust_size = Utils.findRequiredViewAsType(source, R.id.tv_bust_size, "field 'tv_bust_size'", TextView.class);
    target.et_introduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'et_introduce'", EditText.class);
    target.ll_woman_bust_size = Utils.findRequiredViewAsType(source, R.id.ll_woman_bust_size, "field 'll_woman_bust_size'", LinearLayout.class);
    // These four are bound as plain View with no cast, so any view type in the layout is accepted
    // for them.
    target.v_man_introduce_msg = Utils.findRequiredView(source, R.id.v_man_introduce_msg, "field 'v_man_introduce_msg'");
    target.v_woman_introduce_msg = Utils.findRequiredView(source, R.id.v_woman_introduce_msg, "field 'v_woman_introduce_msg'");
    target.v_man_social_msg = Utils.findRequiredView(source, R.id.v_man_social_msg, "field 'v_man_social_msg'");
    target.v_woman_social_msg = Utils.findRequiredView(source, R.id.v_woman_social_msg, "field 'v_woman_social_msg'");
  }

  /**
   * Subclasses that override this must call super, because this method is what clears the base set
   * of fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of silently writing nulls into an activity that may already
    // hold new bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_user = null;
    target.tv_title = null;
    target.tv_sure = null;
    target.iv_head_url = null;
    target.et_nick_name = null;
    target.tv_age = null;
    target.tv_occupation = null;
    target.tv_range = null;
    target.tv_program = null;
    target.tv_except = null;
    target.et_wechat_number = null;
    target.et_qq_number = null;
    target.tv_heigth = null;
    target.tv_weight = null;
    target.tv_bust_size = null;
    target.et_introduce = null;
    target.ll_woman_bust_size = null;
    target.v_man_introduce_msg = null;
    target.v_woman_introduce_msg = null;
    target.v_man_social_msg = null;
    target.v_woman_social_msg = null;

    // Dropping the reference makes any later unbind() fail the null check above.
    this.target = null;
  }
}
