/*
 * Attaches the views of a UserInfoTwoActivity screen to its fields and clears them again. The
 * constructor runs on the UI thread and looks up each id under source, writing the typed view into
 * target. unbind nulls the same fields and then target itself. Most header and profile ids match
 * the UserInfoActivity binding in this document, but there is no tab or pager lookup here.
 * Instead, this binding adds rows for extra profile details, contact entries, an introduction and
 * an album list. target is the only state the two methods share, and it is non-null only between
 * construction and the first unbind.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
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
import mdpd.com.mdpdapplication.view.widget.RoundProgressBar;

/**
 * T is bounded by UserInfoTwoActivity, so every field written here must exist on that class. A
 * subclass instance passed as target gets the same assignments.
 */
public class UserInfoTwoActivity_ViewBinding<T extends UserInfoTwoActivity> implements Unbinder {
  /**
   * This reference is set by the constructor and nulled at the end of unbind. unbind relies on
   * that null to reject a second call.
   */
  protected T target;

  /**
   * Lookups run in source order through Utils.findRequiredViewAsType. It throws
   * IllegalStateException, using the quoted field text, when an id is absent under source or its
   * view is not of the requested class. If, for example, the lookup on tv_height fails, every
   * field before it is already assigned and none after it are.
   */
  @UiThread
  public UserInfoTwoActivity_ViewBinding(T target, View source) {
    // target is kept before the lookups start, so it is set even if one of them throws.
    this.target = target;

    target.ll_hide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'll_hide'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    // A ViewGroup check accepts any container type with this id. The same applies to
    // titleCenterLayout two lines below.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleContainer'", ViewGroup.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", ViewGroup.class);
    // The progress bar must be the app's RoundProgressBar class (or a subclass of it) for the type
    // check to pass.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.uc_progressbar, "field 'progressBar'", RoundProgressBar.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_head_url = Utils.findRequiredViewAsType(source, R.id.iv_head_url, "field 'iv_head_url'", ImageView.class);
    target.rl_detail_2 = Utils.findRequiredViewAsType(source, R.id.rl_detail_2, "field 'rl_detail_2'", RelativeLayout.class);
    target.ll_detail_3 = Utils.findRequiredViewAsType(source, R.id.ll_detail_3, "field 'll_detail_3'", LinearLayout.class);
    target.rl_identity = Utils.findRequiredViewAsType(source, R.id.rl_identity, "field 'rl_identity'", RelativeLayout.class);
    // The reply row follows the identity row directly because this binding has no tab or pager
    // lookups. The layout therefore does not need user_tab or pager_user ids.
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_social = Utils.findRequiredViewAsType(source, R.id.ll_social, "field 'll_social'", LinearLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.ll_detail4 = Utils.findRequiredViewAsType(source, R.id.ll_detail4, "field 'll_detail4'", LinearLayout.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    // The second head image and nickname use ids distinct from the first pair, so the activity can
    // fill each pair separately.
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
    // These lookups bind the ids that the UserInfoActivity binding does not use. A layout shared
    // with that screen would need all of them, or construction throws here.
    target.ll_info = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    target.ll_album = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'll_album'", LinearLayout.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_program = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tv_program'", TextView.class);
    // Each contact entry is bound twice: once as its LinearLayout row and once as its TextView.
    // The activity can then hide or show the whole row separately from setting its text;
    // tv_webchat/ll_webchat and tv_bust/ll_bust follow the same pattern.
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.ll_webchat = Utils.findRequiredViewAsType(source, R.id.ll_webchat, "field 'll_webchat'", LinearLayout.class);
    target.tv_webchat = Utils.findRequiredViewAsType(source, R.id.tv_webchat, "field 'tv_webchat'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.ll_bust = Utils.findRequiredViewAsType(source, R.id.ll_bust, "field 'll_bust'", LinearLayout.class);
    target.tv_bust = Utils.findRequiredViewAsType(source, R.id.tv_bust, "field 'tv_bust'", TextView.class);
    target.ll_introcude = Utils.findRequiredViewAsType(source, R.id.ll_introcude, "field 'll_introcude'", LinearLayout.class);
    // The album list must be a RecyclerView or a subclass of it. Any other view under this id
    // fails the type check.
    target.recyler_album = Utils.findRequiredViewAsType(source, R.id.recyler_album, "field 'recyler_album'", RecyclerView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.tv_pay_album = Utils.findRequiredViewAsType(source, R.id.tv_pay_album, "field 'tv_pay_album'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A single local copy means the check and every write target one reference, even though
    // this.target is nulled at the end.
    T target = this.target;
    // unbind is not idempotent: a repeated call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to views it no longer owns. Activity code
    // must not read these fields after unbind, or it gets null.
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
    // These lines clear the fields unique to this screen, in the same order the constructor
    // assigned them.
    target.ll_info = null;
    target.ll_album = null;
    target.ll_detail = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_program = null;
    target.ll_qq = null;
    target.tv_qq = null;
    target.ll_webchat = null;
    target.tv_webchat = null;
    target.tv_introduce = null;
    target.ll_bust = null;
    target.tv_bust = null;
    target.ll_introcude = null;
    target.recyler_album = null;
    target.ll_pay = null;
    target.tv_pay_album = null;

    // The binding's reference is released only after every field is cleared. This is the state the
    // check above tests for.
    this.target = null;
  }
}
