/*
 * Connects the four @BindView fields of AlbumPreviwActivity to views looked up by id in source,
 * and clears them again on unbind. findRequiredViewAsType fails when a view is missing or has
 * another type, naming the field in its message.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luck.picture.lib.widget.PreviewViewPager;

import mdpd.com.mdpdapplication.R;

public class AlbumPreviwActivity_ViewBinding<T extends AlbumPreviwActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumPreviwActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'pager'", PreviewViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.cb_burned = Utils.findRequiredViewAsType(source, R.id.cb_burned, "field 'cb_burned'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: a second call finds target null and throws, because the fields were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.tv_title = null;
    target.rl_bottom = null;
    target.cb_burned = null;

    this.target = null;
  }
}
