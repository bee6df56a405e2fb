/*
 * Shows the event-income entries among the user's income messages. onRefresh resets the page and
 * the shared list_msg, and initData requests one page at a time, keeping only messages whose
 * activity_name is 活动收益 and chaining to the next page until the last page or an empty page. Only
 * after the chain ends is the adapter notified and the empty view toggled.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.web.adapter.MessageProfitAdapter;

/**
 * 活动收益：收益消息中 activity_name 为“活动收益”的记录
 */
public class ProfitActiveActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipe_message;
    RecyclerView recyler_message;
    private MessageProfitAdapter adapter;
    /**
     * 1-based index of the next page to request; advanced by initData while chaining and reset by
     * onRefresh.
     */
    private int currentPage = 1;
    /**
     * One request object reused for every page; only currentPage and secret_key change between
     * calls.
     */
    private MessageReq req = new MessageReq();
    /**
     * The adapter was built on this same list, so clearing and appending here change what it shows
     * once notified.
     */
    private List<Message> list_msg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_party_activity);
        setTransparentDarkBar();
        ((TextView) findViewById(R.id.tv_title)).setText("活动收益");
        ((TextView) findViewById(R.id.tv_empty_msg)).setText("暂无活动收益");
        swipe_message = findViewById(R.id.swipe_message);
        recyler_message = findViewById(R.id.recyler_message);
        swipe_message.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_message);
        adapter = new MessageProfitAdapter(R.layout.message_profit_item, list_msg, this);
        recyler_message.setAdapter(adapter);
        recyler_message.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        req.actType = "133";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.message_type = "5";
        onRefresh();
    }

    /*逐页读取收益消息，只留活动收益*/
    private void initData() {
        swipe_message.setRefreshing(true);
        req.currentPage = currentPage + "";
        // currentPage is not part of the signature, so every page carries the same digest.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.message_type + "YOUR_API_SECRET");
        addSubscription(apiService.messagePage(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Message>>() {
            @Override
            public void onSuccess(ResultListResp<Message> data) {
                if (!"0000".equals(data.error)) {
                    swipe_message.setRefreshing(false);
                    showMsg(data.msg);
                    return;
                }
                if (data.list != null) {
                    for (Message msg : data.list) {
                        if ("活动收益".equals(msg.getActivity_name())) {
                            list_msg.add(msg);
                        }
                    }
                }
                // Continues while the page was non-empty and pages remain; for example, with
                // totalPageNum 3 the chain requests pages 1, 2 and 3 and then stops, so the
                // spinner set at the top of initData stays on across the whole chain.
                if (data.list != null && !data.list.isEmpty() && currentPage < data.totalPageNum) {
                    currentPage++;
                    initData();
                    return;
                }
                swipe_message.setRefreshing(false);
                adapter.notifyDataSetChanged();
                // The empty view appears when no message on any page matched, even if the server
                // returned other income messages.
                findViewById(R.id.ll_empty).setVisibility(list_msg.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                swipe_message.setRefreshing(false);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 with a cleared list keeps a refresh from appending duplicates
        // of entries already loaded.
        currentPage = 1;
        list_msg.clear();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            gotoBack();
        }
    }
}
