/*
 * Shows a refreshable, paged list of ChatRecord rows. onCreateViewLazy binds views and calls
 * initUI, which builds the adapter over list_chat and wires swipe-refresh, load-more and row
 * clicks. initData appends ten empty ChatRecord objects, notifies the adapter and ends the refresh
 * and load-more indicators. Refresh and each lazy resume clear the list and page back to 1 before
 * loading, while load-more appends to the existing list.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.ChatRecord;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.activity.RedOpenActivity;
import mdpd.com.mdpdapplication.web.adapter.ChatItemAdapter;

/**
 * Function:chat fragment
 */

public class ChatFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.swipe_chat)
    SwipeRefreshLayout swipe_chat;
    @BindView(R.id.recyler_chat)
    RecyclerView recyler_chat;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;

    private ChatItemAdapter adapter;

    /**
     * Set back to 1 on refresh and resume, and raised by one on each load-more request.
     */
    private int currentPage = 1;

    private MessageReq req = new MessageReq();

    /**
     * The adapter is built on this list, and the fragment adds to it and clears it before calling
     * notifyDataSetChanged, so the fragment's changes are what the rows show.
     */
    private List<ChatRecord> list_chat = new ArrayList<>();

    /**
     * load data
     */
    private void initData() {

        // Loading runs synchronously between these two calls, so the spinner is turned off before
        // this method returns.
        swipe_chat.setRefreshing(true);

        //获取我的会话信息
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());
        list_chat.add(new ChatRecord());

        // loadMoreComplete resets the load-more footer so scrolling to the end can trigger the
        // next request.
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();

        swipe_chat.setRefreshing(false);
    }

    /**
     * init UI
     */
    private void initUI() {

        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无聊天记录");

        swipe_chat.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_chat);

        // initData uses both this adapter and swipe_chat, so initUI must run after view binding
        // and before any refresh, load-more or resume.
        adapter = new ChatItemAdapter(R.layout.chat_item, list_chat, getActivity());
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyler_chat.setAdapter(adapter);
        // The load-more listener is attached to recyler_chat, so requests fire when this list
        // scrolls to its end.
        adapter.setOnLoadMoreListener(this, recyler_chat);
        recyler_chat.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Every row opens RedOpenActivity, whatever its position.
        recyler_chat.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getApplicationContext(), RedOpenActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.chat_fragment);
        ButterKnife.bind(this, getContentView());

        initUI();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Each request appends another ten rows to the current list.
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        // The list is cleared before reloading so refreshed rows are not added after the old ones.
        currentPage = 1;
        list_chat.clear();
        initData();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // Each lazy resume reloads from page 1 with an emptied list.
        currentPage = 1;
        list_chat.clear();
        initData();
    }
}
