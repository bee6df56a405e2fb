/*
 * Binds MessageBurnedActivity's five view fields by id from the source view, requiring each one to
 * exist with the expected type. unbind sets them back to null and clears target. A second unbind
 * call throws IllegalStateException.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;

import mdpd.com.mdpdapplication.R;

public class MessageBurnedActivity_ViewBinding<T extends MessageBurnedActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public MessageBurnedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.photo_type = Utils.findRequiredViewAsType(source, R.id.photo_type, "field 'photo_type'", PhotoView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard makes unbind usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo_type = null;
    target.iv_type = null;
    target.tv_type = null;
    target.iv_cover = null;
    target.ll_type = null;

    // Releasing the activity reference marks this binding as cleared.
    this.target = null;
  }
}
