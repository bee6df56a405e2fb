/*
 * Shows a paged, pull-to-refresh list of messages fetched from apiService.messagePage with
 * message_type "4", and opens a user page when a row with a nickname is tapped. onCreate binds the
 * views and runs initUI, which builds the adapter and fills the fixed request fields. onResume and
 * onRefresh then reset to page 1 and call initData, and the adapter's load-more callback raises
 * currentPage before calling initData again. initData signs the request, remembers the page it
 * asked for, and in the callback either replaces the list (page 1) or appends to it while driving
 * the adapter's load-more footer. Back presses go through gotoBack, which returns to MainActivity
 * when this is the last live activity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.MessageCommentAdapter;

/**
 * 后台消息（评论通知）
 */

public class MessageCommentActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.swipe_message)
    SwipeRefreshLayout swipe_message;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.recyler_message)
    RecyclerView recyler_message;
    private MessageCommentAdapter adapter;
    /**
     * Page the next request asks for. It is raised before each load-more and lowered again when
     * that load fails, so it names the last page successfully requested or currently in flight.
     */
    private int currentPage = 1;
    private MessageReq req = new MessageReq();
    /**
     * List shared with the adapter. initUI hands this object to the adapter, page 1 replaces the
     * reference and passes it on through setNewData, and later pages append to it. This keeps
     * list_msg.get(position) in the click listener matching the tapped row.
     */
    private List<Message> list_msg = new ArrayList<>();
    /**
     * Sends one page request. Callers must set currentPage first, and initUI must already have
     * filled the fixed req fields because they feed the signature.
     */
    private void initData() {
        swipe_message.setRefreshing(true);
        req.currentPage = currentPage + "";
        // The signature covers actType, from, token, user_id and message_type plus a constant
        // suffix but not currentPage, so it is identical for every page.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.message_type + "YOUR_API_SECRET");
        // The requested page is captured so the reply can be checked against currentPage when it
        // arrives.
        final int page = currentPage;
        addSubscription(apiService.messagePage(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Message>>() {
            @Override
            public void onSuccess(ResultListResp<Message> data) {
                // Drops a stale load-more reply. For example, page 2 is in flight when a
                // pull-to-refresh sets currentPage to 1; when page 2 answers, 2 != 1, so it is
                // ignored. Page-1 replies are never dropped.
                if (page > 1 && page != currentPage) {
                    return;
                }
                swipe_message.setRefreshing(false);
                // Only an error field equal to "0000" is handled as a success. Anything else shows
                // the server's msg and reports the load as failed.
                if ("0000".equals(data.error)) {
                    // The empty placeholder appears only for a first page with totalCount 0; any
                    // other successful reply brings the list back into view.
                    if (page == 1 && data.totalCount == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        recyler_message.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        recyler_message.setVisibility(View.VISIBLE);
                    }
                    if (data.list != null && data.list.size() != 0) {
                        if (page == 1) {
                            // Page 1 replaces the list outright, so rows cleared by onResume or
                            // onRefresh cannot reappear twice.
                            list_msg = data.list;
                            adapter.setNewData(list_msg);
                        } else {
                            // A page numbered beyond totalPageNum is not appended, though the
                            // footer is still updated below.
                            if (page <= data.totalPageNum) {
                                list_msg.addAll(data.list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        adapter.loadMoreComplete();
                        // When the last page arrives, e.g. page 3 with totalPageNum 3, the footer
                        // switches to its end state instead of offering another load.
                        if (page >= data.totalPageNum) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // A successful reply with a null or empty list also ends paging.
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                    }
                } else {
                    showMsg(data.msg);
                    if (page > 1) {
                        // Lowers the counter so the next load-more asks again for the page the
                        // server rejected.
                        currentPage--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (page > 1 && page != currentPage) {
                    return;
                }
                swipe_message.setRefreshing(false);
                // A tap on the failed footer asks for the same page again.
                if (page > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
    /**
     * Must run after ButterKnife.bind because every step touches bound views. It also has to
     * finish before onResume calls initData, which reads the req fields set at its end.
     */
    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("评价通知");
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无评价记录");
        swipe_message.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_message);
        // The adapter starts on the same list object as list_msg, so later appends show up after
        // notifyDataSetChanged.
        adapter = new MessageCommentAdapter(R.layout.message_comment_item, list_msg, this);
        adapter.setLoadMoreView(new MyLoadMoreView());
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyler_message);
        recyler_message.setAdapter(adapter);
        recyler_message.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyler_message.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only rows with a non-empty nickname open a profile, and relation_id is passed as
                // a string.
                if (CheckUtil.isNotEmpty(list_msg.get(position).getNick_name())) {
                    UserInfoActivity.startActivity(MessageCommentActivity.this, list_msg.get(position).getRelation_id() + "");
                }
            }
        });
        recyler_message.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        });
        req.actType = "133";
        // Token and user id are read from SPUtils once here; later changes are not picked up while
        // this instance lives.
        req.token = new SPUtils(MessageCommentActivity.this).getString("token");
        req.user_id = new SPUtils(MessageCommentActivity.this).getString("user_id");
        req.message_type = "4";
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1. Old rows are cleared and the adapter
        // notified first, so no stale items stay on screen while the request runs.
        currentPage = 1;
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; a failed or rejected reply lowers it again.
        currentPage += 1;
        initData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging like onResume. Setting currentPage to 1 also makes any
        // later page still in flight stale.
        currentPage = 1;
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }
    @Override
    protected void gotoBack() {
        // When this is the only activity still alive, it opens MainActivity with a curr_item extra
        // before finishing instead of simply closing; otherwise it just finishes.
        if (MdpdApplication.getInstance().notDestroyedActivity() <= 1) {
            Intent intent = new Intent(MessageCommentActivity.this, MainActivity.class);
            intent.putExtra("curr_item", 2);
            startActivity(intent);
            finish();
            outerActivity();
        } else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down and returns true, so the default back handling does not also
        // run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            gotoBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the views exist, and initUI depends on
        // the bound fields.
        setContentView(R.layout.message_party_activity);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public void onClick(View v) {
        // Only the back button id is acted on here.
        if (v.getId() == R.id.iv_back) {
            gotoBack();
        }
    }
}
