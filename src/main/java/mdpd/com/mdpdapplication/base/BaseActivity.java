/*
 * Base for the app's activities. In onCreate it registers with the application object, takes the
 * shared API service and creates one progress dialog. It runs Rx requests on the io scheduler and
 * delivers results on the main thread. All of those subscriptions are collected so that onDestroy
 * can cancel them together and dismiss the dialog. It also offers helpers for status-bar style,
 * screenshot blocking and transition animations.
 */
package mdpd.com.mdpdapplication.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.UI;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.net.APIService;
import mdpd.com.mdpdapplication.net.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends UI {
    protected APIService apiService;
    protected ProgressDialog progress;
    /**
     * Stays null until the first request is added, so activities that never make a request do not
     * create it.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdpdApplication.getInstance().addActivity(this);
        apiService = RetrofitManager.getAPIService();
        progress = new ProgressDialog(this);
    }

    /**
     * 添加网络请求：io 线程请求，主线程回调，页面销毁时取消
     */
    public <T> void addSubscription(Observable<T> observable, Subscriber<? super T> subscriber) {
        // Created lazily on the first call; every later request joins the same composite, which
        // onDestroy cancels as a whole.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    @Override
    protected void onDestroy() {
        if (mCompositeSubscription != null) {
            // Cancelling here stops pending requests from calling back into an activity that has
            // already been destroyed. In RxJava 1, anything added to the composite after this
            // point is unsubscribed immediately.
            mCompositeSubscription.unsubscribe();
        }
        // The dialog is dismissed before super.onDestroy so that it does not outlive its window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    public void showMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    protected void setTransparentBar() {
        setStatusBar(false);
    }

    /**
     * 透明状态栏，深色状态栏图标（浅色页面）
     */
    protected void setTransparentDarkBar() {
        setStatusBar(true);
    }

    private void setStatusBar(boolean dark) {
        // Before Lollipop the status bar colour cannot be set, so the bar is only made translucent
        // and the method stops here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        Window window = getWindow();
        // The translucent flag is cleared because it would override the transparent colour set on
        // the next lines. Drawing system bar backgrounds is required for setStatusBarColor to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays the content out under the status bar
        // without the layout jumping when the bar shows or hides.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark status-bar icons exist only from Marshmallow on. On API 21 and 22 the dark request
        // is ignored and the icons stay light.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 禁止截屏（阅后即焚）
     */
    protected void setForbidScreen() {
        // FLAG_SECURE blocks screenshots and also shows the window as blank in the recent-apps
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    protected void gotoBack() {
        finish();
        // overridePendingTransition must come right after finish for the slide animation to apply
        // to this exit.
        outerActivity();
    }

    protected void innerActivity() {
        // Intended to be called right after starting another activity, so that the new screen
        // fades in.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void outerActivity() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    protected void initUser() {
    }
}
