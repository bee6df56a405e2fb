/*
 * Fragment base that creates its real content only when needed. onCreateView always returns an
 * empty FrameLayout; content is built into it through the onCreateViewLazy hook either at once or
 * on the first visible hint, and isInit records whether that has happened. The resume, pause, stop
 * and destroy-view callbacks are passed on to the lazy hooks only while isInit is true. Each view
 * lifetime starts uninitialised again. Rx requests are collected and cancelled in onDestroy, as in
 * BaseActivity.
 */
package mdpd.com.mdpdapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import mdpd.com.mdpdapplication.net.APIService;
import mdpd.com.mdpdapplication.net.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 懒加载 Fragment：参数 intent_boolean_lazyLoad 为 true（默认）时，页面第一次对用户可见才创建内容，
 * false 时在 onCreateView 中立即创建
 */
public class LazyFragment extends Fragment {
    private static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    protected APIService apiService;
    protected ProgressDialog progress;
    private CompositeSubscription mCompositeSubscription;
    private Context applicationContext;
    private LayoutInflater inflater;
    private FrameLayout rootView;
    private View contentView;
    private Bundle savedInstanceState;
    /**
     * True once onCreateViewLazy has run for the current view. It gates every lazy callback and is
     * reset in onDestroyView.
     */
    private boolean isInit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept so that showMsg and getApplicationContext work without
        // holding the activity.
        applicationContext = context.getApplicationContext();
        apiService = RetrofitManager.getAPIService();
        // The progress dialog needs the activity context passed to onAttach, not the application
        // context.
        progress = new ProgressDialog(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        // This placeholder is returned immediately; content is added to it later through
        // setContentView.
        rootView = new FrameLayout(inflater.getContext());
        // Lazy loading is on when there are no arguments or the key is absent. For example,
        // arguments holding false build the content right away, even while the fragment is hidden.
        boolean lazyLoad = getArguments() == null || getArguments().getBoolean(INTENT_BOOLEAN_LAZYLOAD, true);
        if (!lazyLoad || getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when rootView is still null. In that case
        // onCreateView builds the content itself. Example: a ViewPager page created off-screen
        // gets an empty frame, and when it is swiped into view this branch builds it once.
        if (isVisibleToUser && !isInit && rootView != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            // If the fragment is already resumed, onResume has already run while isInit was false.
            // onResumeLazy is therefore called here so that the content still gets exactly one
            // resume.
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the content exists there is nothing to resume, so the lazy hook is skipped.
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit) {
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Resetting the flag means a recreated view, for example after the fragment comes back
        // from the back stack, goes through lazy creation again.
        isInit = false;
        rootView = null;
        contentView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * Must be called only after onCreateView, normally from inside onCreateViewLazy, because it
     * needs the stored inflater and rootView.
     */
    public void setContentView(int layoutResID) {
        rootView.removeAllViews();
        // The frame is passed as parent only to produce matching layout params. attach is false
        // because addView on the next line attaches the view.
        contentView = inflater.inflate(layoutResID, rootView, false);
        rootView.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    protected void initUser() {
    }

    /**
     * 添加网络请求：io 线程请求，主线程回调，Fragment 销毁时取消
     */
    public <T> void addSubscription(Observable<T> observable, Subscriber<? super T> subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void showMsg(String msg) {
        // Uses the application context, which is null before onAttach.
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
    }
}
