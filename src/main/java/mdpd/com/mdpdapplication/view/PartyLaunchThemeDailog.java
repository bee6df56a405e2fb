/*
 * Builds a bottom-anchored theme picker. Titles and icons are paired into DialogEntity items and
 * shown in a grid through PartyThemeAdpater. Builder settings are read only in create. The
 * listener is given at construction and receives the tapped position after the dialog has been
 * dismissed.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.dialog.DialogEntity;
import mdpd.com.mdpdapplication.web.adapter.PartyThemeAdpater;

/**
 * Grid of party themes at the bottom of the screen; tapping one closes the dialog and hands its
 * position to the listener.
 */
public class PartyLaunchThemeDailog extends Dialog {
    public PartyLaunchThemeDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private onClickListener listener;
        /**
         * Number of columns per grid row. It stays 4 unless setLineLength changes it.
         */
        private int lineLength = 4;
        /**
         * Titles and icons default to empty lists, so calling create without setting them shows an
         * empty grid.
         */
        private List<String> mTitle = new ArrayList<>();
        private List<Integer> mIcon = new ArrayList<>();

        public Builder(Context context, onClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLineLength(int lineLength) {
            this.lineLength = lineLength;
            return this;
        }

        public Builder setmTitle(List<String> mTitle) {
            // The list is kept by reference, so changes made to it before create appear in the
            // grid.
            this.mTitle = mTitle;
            return this;
        }

        public Builder setmIcon(List<Integer> mIcon) {
            this.mIcon = mIcon;
            return this;
        }

        public PartyLaunchThemeDailog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.party_launch_theme_dailog, null);
            final PartyLaunchThemeDailog dialog = new PartyLaunchThemeDailog(context, R.style.Dialog);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            List<DialogEntity> list = new ArrayList<>();
            // Pairs items by index and stops at the shorter list. For example, 5 titles and 3
            // icons give 3 items, with positions 0 to 2.
            for (int i = 0; i < mTitle.size() && i < mIcon.size(); i++) {
                list.add(new DialogEntity(mTitle.get(i), mIcon.get(i)));
            }
            RecyclerView recyler_theme = layout.findViewById(R.id.recyler_theme);
            // GridLayoutManager rejects a lineLength below 1, so setLineLength must be given at
            // least 1.
            recyler_theme.setLayoutManager(new GridLayoutManager(context, lineLength));
            recyler_theme.setAdapter(new PartyThemeAdpater(R.layout.party_theme_item, list, context));
            recyler_theme.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Dismissing before calling the listener means the listener can open another
                    // dialog without this one still showing.
                    dialog.dismiss();
                    // position indexes the paired list, which matches the indices in mTitle and
                    // mIcon because items are added in order.
                    listener.onClick(position);
                }
            });
            // Cancel only dismisses; the listener is not called.
            layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    public interface onClickListener {
        void onClick(int position);
    }
}
