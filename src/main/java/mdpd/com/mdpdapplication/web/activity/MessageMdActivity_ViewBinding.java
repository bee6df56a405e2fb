/*
 * Binds MessageMdActivity's view fields to the inflated layout and clears them again on unbind.
 * The constructor resolves each required view by id with a type check; unbind nulls the fields and
 * drops the target.
 */
package mdpd.com.mdpdapplication.web.activity;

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

public class MessageMdActivity_ViewBinding<T extends MessageMdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageMdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has the wrong
    // class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.swipe_message = Utils.findRequiredViewAsType(source, R.id.swipe_message, "field 'swipe_message'", SwipeRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty_msg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tv_empty_msg'", TextView.class);
    target.recyler_message = Utils.findRequiredViewAsType(source, R.id.recyler_message, "field 'recyler_message'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.swipe_message = null;
    target.ll_empty = null;
    target.tv_empty_msg = null;
    target.recyler_message = null;

    // Dropping the activity reference lets it be released once unbound.
    this.target = null;
  }
}
