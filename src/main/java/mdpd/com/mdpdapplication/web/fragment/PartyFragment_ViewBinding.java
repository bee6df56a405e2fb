/*
 * Links a PartyFragment's view fields to the views inside its inflated layout, and clears those
 * links again. The constructor looks up each id in source, checks its type and assigns it to the
 * target's field; unbind nulls every field and drops the target.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.view.TabberUnderLineLayout;
import mdpd.com.mdpdapplication.view.mainpage.viewpager.SViewPager;

public class PartyFragment_ViewBinding<T extends PartyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PartyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name is passed
    // along with it to name the field.
    target.ll_city = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'll_city'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.iv_launch = Utils.findRequiredViewAsType(source, R.id.iv_launch, "field 'iv_launch'", ImageView.class);
    target.party_tab = Utils.findRequiredViewAsType(source, R.id.party_tab, "field 'party_tab'", TabberUnderLineLayout.class);
    target.party_pager = Utils.findRequiredViewAsType(source, R.id.party_pager, "field 'party_pager'", SViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_city = null;
    target.tv_city = null;
    target.iv_sex = null;
    target.iv_launch = null;
    target.party_tab = null;
    target.party_pager = null;

    this.target = null;
  }
}
