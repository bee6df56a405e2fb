/*
 * Shows the shared DummyContent.ITEMS in a RecyclerView list inflated from fragment_item_list1.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.DummyContent;
import mdpd.com.mdpdapplication.web.adapter.MyItemRecyclerViewAdapter;

public class ItemFragment1 extends Fragment {

    private static final String PARAMS_ID="PARAMS_ID";
    /**
     * Chooses the layout manager: 1 or less gives a LinearLayoutManager, more gives a grid with
     * that many columns; nothing in this class changes it from 1, so the list branch is the one
     * taken.
     */
    private int mColumnCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list1, container, false);
        // The layout manager and adapter are set only when the inflated root is itself a
        // RecyclerView; otherwise the view is returned as inflated, with no list set up.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(new MyItemRecyclerViewAdapter(DummyContent.ITEMS));
        }
        return view;
    }
}
