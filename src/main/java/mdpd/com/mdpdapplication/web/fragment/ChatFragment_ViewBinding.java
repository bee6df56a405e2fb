/*
 * Binds ChatFragment's swipe-refresh layout, empty-state container and message text, and chat
 * RecyclerView from the inflated view into the fragment's fields, and clears them again on unbind.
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

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or belongs to a view of
    // another type, so the layout must contain all four views.
    target.swipe_chat = Utils.findRequiredViewAsType(source, R.id.swipe_chat, "field 'swipe_chat'", SwipeRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.recyler_chat = Utils.findRequiredViewAsType(source, R.id.recyler_chat, "field 'recyler_chat'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipe_chat = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_chat = null;

    this.target = null;
  }
}
