/*
 * Shows DummyItem entries in a RecyclerView. onCreateViewHolder inflates one row layout, and the
 * ViewHolder looks up its two text views once per row. onBindViewHolder then copies the id and
 * content of the item at that position into them.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.DummyContent.DummyItem;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private final List<DummyItem> mValues;

    public MyItemRecyclerViewAdapter(List<DummyItem> items) {
        // The caller's list is kept by reference, so later changes to it show only once the
        // adapter is notified of them.
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_item_recycler_view_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DummyItem item = mValues.get(position);
        holder.mIdView.setText(item.id);
        holder.mContentView.setText(item.content);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mIdView;
        final TextView mContentView;

        public ViewHolder(View view) {
            super(view);
            mIdView = view.findViewById(R.id.item_number);
            mContentView = view.findViewById(R.id.content);
        }
    }
}
