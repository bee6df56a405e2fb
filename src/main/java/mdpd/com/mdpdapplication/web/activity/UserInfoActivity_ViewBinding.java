/*
 * Attaches the views of a UserInfoActivity screen to that activity's fields, and later detaches
 * them. The constructor runs once on the UI thread. It looks up each id under the source view and
 * writes the typed view into the matching field of target. unbind then sets those same fields to
 * null and drops the target reference. The two methods share only the target field: it is set from
 * construction until the first unbind, so unbind works once and throws on any later call.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.TabberUnderLineLayout;
import mdpd.com.mdpdapplication.view.widget.NoScrollViewPager;
import mdpd.com.mdpdapplication.view.widget.RoundProgressBar;

/**
 * T is bounded by UserInfoActivity so that the field writes below compile against that class's
 * fields. An instance of a subclass can also be passed as target, and it receives the same writes.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * This field is non-null from construction until unbind and null afterwards. unbind uses that
   * null to detect a repeated call.
   */
  protected T target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType. It throws IllegalStateException, using
   * the quoted field text, when the id is not found under source or the view found is not of the
   * given class. A layout missing any of these ids therefore fails here rather than leaving a null
   * field to be hit later.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(T target, View source) {
    // target is stored before any lookup. If a later lookup throws, the fields assigned before it
    // stay set and the ones after it are never written.
    this.target = target;

    target.ll_hide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'll_hide'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // The declared type is the general ViewGroup, so any container view with this id passes the
    // type check; titleCenterLayout below is checked the same way.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleContainer'", ViewGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", ViewGroup.class);
    // RoundProgressBar is an app class. The check passes only if the inflated view is that class
    // or a subclass of it.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.uc_progressbar, "field 'progressBar'", RoundProgressBar.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_head_url = Utils.findRequiredViewAsType(source, R.id.iv_head_url, "field 'iv_head_url'", ImageView.class);
    target.rl_detail_2 = Utils.findRequiredViewAsType(source, R.id.rl_detail_2, "field 'rl_detail_2'", RelativeLayout.class);
    target.ll_detail_3 = Utils.findRequiredViewAsType(source, R.id.ll_detail_3, "field 'll_detail_3'", LinearLayout.class);
    target.rl_identity = Utils.findRequiredViewAsType(source, R.id.rl_identity, "field 'rl_identity'", RelativeLayout.class);
    // The tab layout and pager are checked against app classes, so the layout must inflate exactly
    // those widgets (or subclasses) under these ids.
    target.user_tab = Utils.findRequiredViewAsType(source, R.id.user_tab, "field 'user_tab'", TabberUnderLineLayout.class);
    target.pager_user = Utils.findRequiredViewAsType(source, R.id.pager_user, "field 'pager_user'", NoScrollViewPager.class);
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_social = Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'll_social'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.ll_detail4 = Utils.findRequiredViewAsType(source, R.id.ll_detail4, "field 'll_detail4'", LinearLayout.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    // The second head image and nickname have their own ids, separate from iv_head_url and
    // tv_nickname above, so the activity holds two independent references for each.
    target.iv_head_url1 = Utils.findRequiredViewAsType(source, R.id.iv_head_url1, "field 'iv_head_url1'", ImageView.class);
    target.tv_nickname1 = Utils.findRequiredViewAsType(source, R.id.tv_nickname1, "field 'tv_nickname1'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_occupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_occupation'", TextView.class);
    target.tv_user_flag = Utils.findRequiredViewAsType(source, R.id.tv_user_flag, "field 'tv_user_flag'", TextView.class);
    target.tv_examine_msg = Utils.findRequiredViewAsType(source, R.id.tv_examine_msg, "field 'tv_examine_msg'", TextView.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.rl_party = Utils.findRequiredViewAsType(source, R.id.rl_party, "field 'rl_party'", RelativeLayout.class);
    target.ll_black = Utils.findRequiredViewAsType(source, R.id.ll_black, "field 'll_black'", LinearLayout.class);
    target.tv_party = Utils.findRequiredViewAsType(source, R.id.tv_party, "field 'tv_party'", TextView.class);
    target.tv_reply_msg = Utils.findRequiredViewAsType(source, R.id.tv_reply_msg, "field 'tv_reply_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so the null check and every write below act on the same
    // reference.
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing, so
    // callers must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null drops the activity's references to the views. Any activity code
    // that reads these fields after unbind will see null.
    target.ll_hide = null;
    target.container = null;
    target.mToolBar = null;
    target.titleContainer = null;
    target.mAppBarLayout = null;
    target.titleCenterLayout = null;
    target.progressBar = null;
    target.tv_nickname = null;
    target.iv_head_url = null;
    target.rl_detail_2 = null;
    target.ll_detail_3 = null;
    target.rl_identity = null;
    target.user_tab = null;
    target.pager_user = null;
    target.ll_reply = null;
    target.ll_bottom = null;
    target.ll_social = null;
    target.iv_like = null;
    target.ll_detail4 = null;
    target.iv_share = null;
    target.iv_more = null;
    target.iv_head_url1 = null;
    target.tv_nickname1 = null;
    target.tv_distance = null;
    target.tv_range = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_identity = null;
    target.tv_city = null;
    target.tv_occupation = null;
    target.tv_user_flag = null;
    target.tv_examine_msg = null;
    target.ll_video = null;
    target.rl_party = null;
    target.ll_black = null;
    target.tv_party = null;
    target.tv_reply_msg = null;

    // The binding's own reference is cleared last. This is what makes the null check above fire on
    // a repeated call.
    this.target = null;
  }
}
