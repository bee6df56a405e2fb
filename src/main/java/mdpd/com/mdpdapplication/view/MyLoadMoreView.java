/*
 * Supplies the BaseQuickAdapter load-more footer with the app's own layout and the ids of its
 * loading, failed and ended views. The library base class switches between these views by their
 * ids.
 */
package mdpd.com.mdpdapplication.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import mdpd.com.mdpdapplication.R;

/**
 * The app's load-more footer: loading, failed and ended states.
 */
public class MyLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.my_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
