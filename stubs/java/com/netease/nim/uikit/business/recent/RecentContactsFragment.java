// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.business.recent.RecentContactsFragment):
// the recent sessions of the in-memory IM state as a plain list, one line per contact.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {

    private int containerId;
    private RecentContactsCallback callback;
    private ArrayAdapter<String> adapter;
    private final List<RecentContact> recents = new ArrayList<>();

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> list) {
            show(list);
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(recents.get(position));
                }
            }
        });
        NimState.get().observeRecentContacts(recentObserver, true);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        show(NimState.get().queryRecentContactsBlock());
    }

    @Override
    public void onDestroyView() {
        NimState.get().observeRecentContacts(recentObserver, false);
        super.onDestroyView();
    }

    private void show(List<RecentContact> list) {
        recents.clear();
        recents.addAll(list);
        adapter.clear();
        int unread = 0;
        for (RecentContact r : recents) {
            String line = r.getContactId() + "  " + digest(r);
            if (r.getUnreadCount() > 0) {
                line += "  (" + r.getUnreadCount() + ")";
            }
            adapter.add(line);
            unread += r.getUnreadCount();
        }
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(unread);
        }
    }

    private String digest(RecentContact r) {
        String text = r.getContent();
        if (callback != null) {
            if (r.getAttachment() != null) {
                text = callback.getDigestOfAttachment(r, r.getAttachment());
            } else if (TextUtils.isEmpty(text) && r.getRecentMessageId() != null) {
                text = callback.getDigestOfTipMsg(r);
            }
        }
        return text == null ? "" : text;
    }
}
