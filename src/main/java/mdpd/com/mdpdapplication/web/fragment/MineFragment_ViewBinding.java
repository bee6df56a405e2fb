/*
 * Binds every view field of MineFragment to a view found by ID in the inflated layout, and nulls
 * them all again on unbind. The constructor has to run first; until then the fragment's fields are
 * unset, and reading them would fail. Each lookup checks both that the ID exists in source and
 * that the view has the expected class, so a layout missing any one of these 34 IDs makes the
 * whole constructor fail. unbind works only once: after it runs, target is null and a second call
 * throws IllegalStateException.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear exactly the fields assigned here.
    this.target = target;

    // The field name and the layout ID always match, and the quoted text names the field in any
    // failure message.
    target.swipe_user = Utils.findRequiredViewAsType(source, R.id.swipe_user, "field 'swipe_user'", SwipeRefreshLayout.class);
    // The class passed as the last argument decides the cast, so changing a view's type in the
    // layout also means changing the type here and in MineFragment, or the lookup fails.
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
    target.rl_detail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rl_detail'", RelativeLayout.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_range = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tv_range'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_identity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tv_identity'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_occupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tv_occupation'", TextView.class);
    target.tv_party_cnt = Utils.findRequiredViewAsType(source, R.id.tv_party_cnt, "field 'tv_party_cnt'", TextView.class);
    target.tv_like_cnt = Utils.findRequiredViewAsType(source, R.id.tv_like_cnt, "field 'tv_like_cnt'", TextView.class);
    target.tv_album_cnt = Utils.findRequiredViewAsType(source, R.id.tv_album_cnt, "field 'tv_album_cnt'", TextView.class);
    target.tv_idente_state = Utils.findRequiredViewAsType(source, R.id.tv_idente_state, "field 'tv_idente_state'", TextView.class);
    target.tv_ident_video = Utils.findRequiredViewAsType(source, R.id.tv_ident_video, "field 'tv_ident_video'", TextView.class);
    // Lookups run one after another in declaration order, so when a layout lacks several IDs, only
    // the first missing one is reported.
    target.tv_member_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_member_expire_time, "field 'tv_member_expire_time'", TextView.class);
    target.tv_member_msg = Utils.findRequiredViewAsType(source, R.id.tv_member_msg, "field 'tv_member_msg'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_visitor = Utils.findRequiredViewAsType(source, R.id.tv_visitor, "field 'tv_visitor'", TextView.class);
    // From here down the rows are LinearLayout and RelativeLayout containers rather than text or
    // image views; their IDs must still exist in the same layout that holds the text fields above.
    target.ll_party = Utils.findRequiredViewAsType(source, R.id.ll_party, "field 'll_party'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_album = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'll_album'", LinearLayout.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.rl_member = Utils.findRequiredViewAsType(source, R.id.rl_member, "field 'rl_member'", RelativeLayout.class);
    target.rl_wallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'rl_wallet'", RelativeLayout.class);
    target.rl_comment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rl_comment'", RelativeLayout.class);
    target.rl_visitor = Utils.findRequiredViewAsType(source, R.id.rl_visitor, "field 'rl_visitor'", RelativeLayout.class);
    target.rl_customer = Utils.findRequiredViewAsType(source, R.id.rl_customer, "field 'rl_customer'", RelativeLayout.class);
    target.rl_invitecode = Utils.findRequiredViewAsType(source, R.id.rl_invitecode, "field 'rl_invitecode'", RelativeLayout.class);
    target.rl_set = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'rl_set'", RelativeLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    target.rl_secrect = Utils.findRequiredViewAsType(source, R.id.rl_secrect, "field 'rl_secrect'", RelativeLayout.class);
    // ll_agent and ll_qrcode are the last two lookups, and every field must be resolved before the
    // constructor returns normally.
    target.ll_agent = Utils.findRequiredViewAsType(source, R.id.ll_agent, "field 'll_agent'", LinearLayout.class);
    target.ll_qrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'll_qrcode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the guard check for a second call before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is set back to null here, in the same order; a field
    // added to one list must also be added to the other, or the fragment keeps a reference to a
    // view after unbind.
    target.swipe_user = null;
    target.iv_user_head = null;
    target.rl_detail = null;
    target.tv_nickname = null;
    target.tv_range = null;
    target.iv_sex = null;
    target.tv_age = null;
    target.tv_identity = null;
    target.tv_city = null;
    target.tv_occupation = null;
    target.tv_party_cnt = null;
    target.tv_like_cnt = null;
    target.tv_album_cnt = null;
    target.tv_idente_state = null;
    target.tv_ident_video = null;
    target.tv_member_expire_time = null;
    target.tv_member_msg = null;
    target.tv_balance = null;
    target.tv_visitor = null;
    target.ll_party = null;
    target.ll_like = null;
    target.ll_album = null;
    target.rl_video = null;
    target.rl_member = null;
    target.rl_wallet = null;
    target.rl_comment = null;
    target.rl_visitor = null;
    target.rl_customer = null;
    target.rl_invitecode = null;
    target.rl_set = null;
    target.rl_share = null;
    target.rl_secrect = null;
    target.ll_agent = null;
    target.ll_qrcode = null;

    // Dropping target last is what makes a second unbind call throw instead of silently clearing
    // nothing.
    this.target = null;
  }
}
