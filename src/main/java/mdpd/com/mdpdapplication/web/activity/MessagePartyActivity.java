/*
 * Shows a paged, pull-to-refresh list of party notification messages loaded from the server, and
 * routes taps on them to party, profile or image screens. initUI wires the views and fixes the
 * request fields. onResume, onRefresh and onLoadMoreRequested then set currentPage and call
 * initData, which signs and sends the request. The callback fills the shared list_msg and drives
 * the adapter's load-more footer. It ignores answers for pages that are no longer current and
 * rolls currentPage back when a page fails. Back presses go through gotoBack, which reopens
 * MainActivity when this is the last live activity.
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
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.MessagePartyAdapter;

public class MessagePartyActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * One-based page number of the last page asked for; load-more raises it, while refresh and
     * resume reset it to 1.
     */
    private int currentPage = 1;
    /**
     * A single request object reused for every page; only currentPage and secret_key change per
     * call, and the rest is filled once at the end of initUI.
     */
    private MessageReq req = new MessageReq();
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.swipe_message)
    SwipeRefreshLayout swipe_message;
    @BindView(R.id.recyler_message)
    RecyclerView recyler_message;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    private MessagePartyAdapter adapter;
    /**
     * The rows the adapter shows and the click handlers index into; page 1 replaces this reference
     * with the server's list and later pages append to it.
     */
    private List<Message> list_msg = new ArrayList<>();
    private MessageBurnedRecordDbm recordDbm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_party_activity);
        ButterKnife.bind(this);
        // The first load is not started here; onResume runs after onCreate and calls initData.
        initUI();

    }


    /**
     * Sends one page request for currentPage and applies the answer; it needs initUI to have run
     * first so that req, adapter and the views are set.
     */
    private void initData() {
        swipe_message.setRefreshing(true);
        req.currentPage = currentPage + "";
        // The signature covers the fixed request fields plus a constant suffix but not
        // currentPage, so it is the same for every page.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id+req.message_type + "YOUR_SECRET_SALT");

        // Captures the page this call is for, so the callback can tell whether the user has since
        // refreshed or moved on.
        final int page = currentPage;
        addSubscription(apiService.messagePage(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<Message>>() {
            @Override
            public void onSuccess(ResultListResp<Message> data) {
                // Drops a stale later-page answer: if page 3 was asked for and the user then
                // refreshed, currentPage is 1, so the page-3 result is ignored. Page 1 answers are
                // always applied.
                if (page > 1 && page != currentPage) {
                    return;
                }
                swipe_message.setRefreshing(false);
                if ("0000".equals(data.error)) {
                    // The empty view is shown only when the first page reports a total count of
                    // zero; any other success shows the list.
                    if (page == 1 && data.totalCount == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        recyler_message.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        recyler_message.setVisibility(View.VISIBLE);
                    }
                    if (data.list != null && data.list.size() != 0) {
                        if (page == 1) {
                            // A first page replaces the list wholesale through setNewData, so rows
                            // from an earlier load are discarded.
                            list_msg = data.list;
                            adapter.setNewData(list_msg);
                        } else {
                            // Later pages are appended only while they are within the reported
                            // page count.
                            if (page <= data.totalPageNum) {
                                list_msg.addAll(data.list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        adapter.loadMoreComplete();
                        // When the last page is reached the footer switches to its end state: with
                        // totalPageNum 3, page 3 ends loading, and page 2 leaves it open.
                        if (page >= data.totalPageNum) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // An empty or missing list on success also ends loading, so the footer
                        // stops asking for more.
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Only an error value equal to "0000" takes the data path; any other value
                    // shows the server's msg and marks the load as failed.
                    showMsg(data.msg);
                    if (page > 1) {
                        currentPage--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Uses the same stale-page check as onSuccess, so a late failure cannot roll back
                // a newer page count.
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
     * Sets titles and the empty text, attaches the adapter and click handlers, and fills the fixed
     * request fields that every initData call signs.
     */
    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("派对通知");
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无派对通知记录");
        swipe_message.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_message);
        recordDbm = MessageBurnedRecordDbm.getInstance(this);

        // The adapter starts on the same list_msg instance; the adapter is registered as the
        // load-more listener against recyler_message below.
        adapter = new MessagePartyAdapter(R.layout.message_party_item, list_msg, this);

        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyler_message);
        recyler_message.setAdapter(adapter);
        recyler_message.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyler_message.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose is_exists equals this marker show a notice instead of opening the
                // party; other rows open PartyInfoActivity with the relation id as party_id.
                if ("派对不存在".equals(list_msg.get(position).getIs_exists())) {
                    showMsg("派对已删除");
                } else {
                    Intent intent = new Intent(getApplicationContext(), PartyInfoActivity.class);
                    intent.putExtra("party_id", list_msg.get(position).getRelation_id() + "");
                    startActivity(intent);
                }
            }
        });
        recyler_message.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if ("派对不存在".equals(list_msg.get(position).getIs_exists())) {
                    showMsg("派对已删除");
                } else {

                    switch (view.getId()) {
                        case R.id.iv_head_url:
                            // The avatar opens the organiser's profile (fqr_user_id) when son_type
                            // equals the publish literal, and otherwise the applicant's
                            // (bmr_user_id).
                            UserInfoActivity.startActivity(MessagePartyActivity.this, "发布派对".equals(list_msg.get(position).getSon_type()) ? list_msg.get(position).getFqr_user_id() + "" : list_msg.get(position).getBmr_user_id() + "");
                            break;
                        case R.id.rl_image:
                            // The image opens only on rows with the sign-up son_type whose id has
                            // no entry in recordDbm; it passes image_url and msg_id to
                            // MessageBurnedActivity.
                            if ("报名派对".equals(list_msg.get(position).getSon_type()) && recordDbm.getCount(list_msg.get(position).getId()) == 0) {
                                Intent intent = new Intent(MessagePartyActivity.this, MessageBurnedActivity.class);
                                intent.putExtra("image_url", list_msg.get(position).getImage_url());
                                intent.putExtra("msg_id", list_msg.get(position).getId());
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
        // These values stay fixed for the activity's life; token and user_id are read from SPUtils
        // each time the activity is created.
        req.actType = "133";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.message_type = "2";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;

        }
    }

    @Override
    protected void gotoBack() {
        // If at most one activity is still alive, closing this one would leave nothing, so
        // MainActivity is started first with curr_item 2.
        if (MdpdApplication.getInstance().notDestroyedActivity() <= 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("curr_item", 2);
            startActivity(intent);
            finish();
            outerActivity();
        } else {
            finish();
        }

    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh empties the list at once and starts again from page 1.
        currentPage = 1;
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; onSuccess and onFailure lower it again if that
        // page fails.
        currentPage++;

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, which also performs the first load after
        // onCreate.
        currentPage = 1;
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled; it goes through gotoBack and is consumed so the
        // default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
