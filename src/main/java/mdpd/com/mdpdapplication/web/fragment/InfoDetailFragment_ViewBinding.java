/*
 * Fills InfoDetailFragment's profile text views and the rows that contain some of them from the
 * inflated layout at construction, and nulls every one of them on unbind so the fragment keeps no
 * view references once its view is gone.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

public class InfoDetailFragment_ViewBinding<T extends InfoDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InfoDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes ButterKnife throw, so
    // the whole binding fails rather than leaving one field null.
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_program = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'tv_program'", TextView.class);
    target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.ll_webchat = Utils.findRequiredViewAsType(source, R.id.ll_webchat, "field 'll_webchat'", LinearLayout.class);
    target.tv_webchat = Utils.findRequiredViewAsType(source, R.id.tv_webchat, "field 'tv_webchat'", TextView.class);
    target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
    target.ll_bust = Utils.findRequiredViewAsType(source, R.id.ll_bust, "field 'll_bust'", LinearLayout.class);
    target.tv_bust = Utils.findRequiredViewAsType(source, R.id.tv_bust, "field 'tv_bust'", TextView.class);
    target.ll_introcude = Utils.findRequiredViewAsType(source, R.id.ll_introcude, "field 'll_introcude'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null only after all fields are cleared, so a second call always throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    this.target = null;
  }
}
