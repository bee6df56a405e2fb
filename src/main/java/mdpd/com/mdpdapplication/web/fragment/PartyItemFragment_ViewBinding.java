/*
 * Links a PartyItemFragment's refresh layout, empty-state views and list to the views in its
 * layout by id and type, and clears them in unbind. Once the first unbind sets target to null, any
 * further call throws.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class PartyItemFragment_ViewBinding<T extends PartyItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PartyItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipe_party = Utils.findRequiredViewAsType(source, R.id.swipe_party, "field 'swipe_party'", SwipeRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.recyler_party = Utils.findRequiredViewAsType(source, R.id.recyler_party, "field 'recyler_party'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each bound view so the fragment no longer holds the views after unbinding.
    target.swipe_party = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_party = null;

    this.target = null;
  }
}
