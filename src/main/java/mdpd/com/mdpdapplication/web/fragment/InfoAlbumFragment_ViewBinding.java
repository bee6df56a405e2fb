/*
 * Looks up InfoAlbumFragment's album grid, unlock bar and unlock button in the inflated view and
 * assigns them to its fields; unbind nulls them so the fragment holds no views afterwards.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class InfoAlbumFragment_ViewBinding<T extends InfoAlbumFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InfoAlbumFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or belongs to a view of another type.
    target.recyler_album = Utils.findRequiredViewAsType(source, R.id.recyler_album, "field 'recyler_album'", RecyclerView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.tv_pay_album = Utils.findRequiredViewAsType(source, R.id.tv_pay_album, "field 'tv_pay_album'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyler_album = null;
    target.ll_pay = null;
    target.tv_pay_album = null;

    this.target = null;
  }
}
