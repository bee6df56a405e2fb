/*
 * Fills the activity's view fields by id from the source view, then clears them again on unbind.
 * The constructor must run before the activity uses any bound field. After unbind, every field and
 * the target are null.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mdpd.com.mdpdapplication.R;

/**
 * 安全验证-验证码校验页面 view binder
 */
public class UserMobileCodeCheckActivity_ViewBinding<T extends UserMobileCodeCheckActivity> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    protected T target;

    @UiThread
    public UserMobileCodeCheckActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
        target.bt_code = Utils.findRequiredViewAsType(source, R.id.bt_code, "field 'bt_code'", Button.class);
        target.et_code1 = Utils.findRequiredViewAsType(source, R.id.et_code1, "field 'et_code1'", EditText.class);
        target.et_code2 = Utils.findRequiredViewAsType(source, R.id.et_code2, "field 'et_code2'", EditText.class);
        target.et_code3 = Utils.findRequiredViewAsType(source, R.id.et_code3, "field 'et_code3'", EditText.class);
        target.et_code4 = Utils.findRequiredViewAsType(source, R.id.et_code4, "field 'et_code4'", EditText.class);
        target.et_code5 = Utils.findRequiredViewAsType(source, R.id.et_code5, "field 'et_code5'", EditText.class);
        target.et_code6 = Utils.findRequiredViewAsType(source, R.id.et_code6, "field 'et_code6'", EditText.class);
        target.tv_pwd_login = Utils.findRequiredViewAsType(source, R.id.tv_pwd_login, "field 'tv_pwd_login'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException because the first call set target to null.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_title = null;
        target.tv_show = null;
        target.bt_code = null;
        target.et_code1 = null;
        target.et_code2 = null;
        target.et_code3 = null;
        target.et_code4 = null;
        target.et_code5 = null;
        target.et_code6 = null;
        target.tv_pwd_login = null;
        // Clearing target is what makes a repeated unbind throw instead of running silently.
        this.target = null;
    }
}
