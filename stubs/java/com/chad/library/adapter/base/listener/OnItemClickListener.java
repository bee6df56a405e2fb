// Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemClickListener: reports taps on a row outside the
// child views registered for OnItemChildClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends RowTapListener {
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onTap(BaseQuickAdapter adapter, View row, View child, int position) {
        if (child == null) {
            onSimpleItemClick(adapter, row, position);
        }
    }
}
