/*
 * Shows the current user's application messages as a paged list with pull-to-refresh and
 * load-more, and lets the user approve or refuse an application, open the other party's profile or
 * view the attached image. initUI builds the adapter and fills the fixed fields of the shared
 * request `req`. Each fetch then goes through initData, and it is started from onResume, onRefresh
 * or onLoadMoreRequested. currentPage and list_msg are shared by those callers and the network
 * callbacks. Each callback compares its own page number with currentPage and ignores the result if
 * it belongs to a superseded load-more request.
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
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.MessageApplyAdapter;

/**
 * 查看申请
 */
public class MessageApplyActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null before it, so initUI and every fetch must
     * run after binding.
     */
    @BindView(R.id.swipe_message)
    SwipeRefreshLayout swipe_message;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.recyler_message)
    RecyclerView recyler_message;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The page index starts at 1. onRefresh and onResume reset it to 1, and onLoadMoreRequested
     * increments it before each fetch (a failed fetch lowers it again).
     */
    private int currentPage = 1;
    /**
     * One request object is reused for every page: initUI sets actType, token, user_id and
     * message_type once, and initData only rewrites currentPage and secret_key.
     */
    private MessageReq req = new MessageReq();
    /**
     * Click handlers read items from this list by adapter position, so it must match what the
     * adapter shows; page 1 replaces it and later pages append to it.
     */
    private List<Message> list_msg = new ArrayList<>();
    private MessageApplyAdapter adapter;
    private MessageBurnedRecordDbm recordDbm;

    private void initData() {
        swipe_message.setRefreshing(true);
        req.currentPage = "" + currentPage;
        // The signature hashes actType, from, token, user_id and message_type plus a constant key,
        // concatenated in that order; currentPage is not included, so one value serves every page.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.message_type + "YOUR_APP_KEY");
        // Snapshot of the requested page so the callbacks can tell whether their result is still
        // current.
        final int page = currentPage;
        addSubscription(apiService.messagePage(req), new SubscriberCallBack<>(
                new ApiCallBack<ResultListResp<Message>>() {
                    @Override
                    public void onSuccess(ResultListResp<Message> resp) {
                        // A load-more result is dropped if the page changed meanwhile: page 3 in
                        // flight, the user refreshes (currentPage becomes 1), and when page 3
                        // arrives 3 > 1 and 3 != 1, so nothing is touched; page-1 results always
                        // pass.
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        swipe_message.setRefreshing(false);
                        // Any error code other than "0000" shows resp.msg, leaves the list as it
                        // is and fails the footer like onFailure.
                        if ("0000".equals(resp.error)) {
                            // The empty view is chosen only from page 1's totalCount, so an empty
                            // later page never hides rows already shown.
                            if (page == 1 && resp.totalCount == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                recyler_message.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                recyler_message.setVisibility(View.VISIBLE);
                            }
                            if (resp.list != null && resp.list.size() != 0) {
                                if (page == 1) {
                                    list_msg = resp.list;
                                    adapter.setNewData(list_msg);
                                } else {
                                    // Rows for a page past totalPageNum are not added, e.g.
                                    // totalPageNum 2 and page 3 returning rows leaves the list
                                    // unchanged.
                                    if (page <= resp.totalPageNum) {
                                        list_msg.addAll(resp.list);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                adapter.loadMoreComplete();
                                // With totalPageNum 3, loading page 3 gives 3 >= 3, so loadMoreEnd
                                // stops further onLoadMoreRequested calls.
                                if (page >= resp.totalPageNum) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // A null or empty page, even page 1, ends paging.
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();
                            }
                        } else {
                            showMsg(resp.msg);
                            // Example: page 4 fails, currentPage goes back to 3, and the next
                            // load-more increments it to 4 again.
                            if (page > 1) {
                                currentPage--;
                            }
                            adapter.loadMoreFail();
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The same staleness guard as onSuccess applies, so a late failure cannot
                        // roll back a newer page counter.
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
                }
        ));
    }

    /**
     * Sets up the views, adapter and click handling, then the request fields; onResume's first
     * fetch depends on both being ready.
     */
    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("查看申请");
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无申请消息");
        swipe_message.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_message);

        recordDbm = MessageBurnedRecordDbm.getInstance(this);

        // The adapter receives the stored user id as an int; Integer.parseInt throws if the saved
        // "user_id" is not numeric.
        adapter = new MessageApplyAdapter(R.layout.message_apply_item, list_msg, this,
                Integer.parseInt(new SPUtils(this).getString("user_id")));
        adapter.setLoadMoreView(new MyLoadMoreView());
        // Binds load-more to this RecyclerView; reaching the footer calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyler_message);
        recyler_message.setAdapter(adapter);
        recyler_message.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyler_message.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        recyler_message.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_head_url:
                        // open the profile of the other party of the application
                        String user_id;
                        // The stored user id is compared with the applicant: if they are equal,
                        // the examiner's profile opens, otherwise the applicant's.
                        if (list_msg.get(position).getApply_user_id() == Integer.parseInt(new SPUtils(MessageApplyActivity.this).getString("user_id"))) {
                            user_id = list_msg.get(position).getExamine_user_id() + "";
                        } else {
                            user_id = list_msg.get(position).getApply_user_id() + "";
                        }
                        UserInfoActivity.startActivity(MessageApplyActivity.this, user_id);
                        break;
                    case R.id.rl_image:
                        // MessageBurnedActivity reads these two extras; msg_id is the key its
                        // burned-record lookup uses.
                        Intent intent = new Intent(MessageApplyActivity.this, MessageBurnedActivity.class);
                        intent.putExtra("image_url", list_msg.get(position).getImage_url());
                        intent.putExtra("msg_id", list_msg.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.tv_pass:
                        // Approve: actType "122" with apply_state "2" on the item's relation_id,
                        // signed over actType, from, token, apply id, current user id and
                        // apply_state in that order.
                        UserReq req1 = new UserReq();
                        req1.actType = "122";
                        req1.user_detail_apply_id = list_msg.get(position).getRelation_id() + "";
                        req1.apply_state = "2";
                        req1.current_user_id = new SPUtils(MessageApplyActivity.this).getString("user_id");
                        req1.token = new SPUtils(MessageApplyActivity.this).getString("token");
                        req1.secret_key = MD5.md5(req1.actType + req1.from + req1.token + req1.user_detail_apply_id +
                                req1.current_user_id + req1.apply_state + "YOUR_APP_KEY");
                        addSubscription(apiService.userOperate(req1), new SubscriberCallBack<>(
                                new ApiCallBack<BaseResp>() {
                                    @Override
                                    public void onSuccess(BaseResp model) {
                                        // A non-"0000" reply shows the server message and leaves
                                        // the row unchanged.
                                        if (!"0000".equals(model.error)) {
                                            showMsg(model.msg);
                                            return;
                                        }
                                        showMsg("操作成功");
                                        // On success only this row's state is updated locally and
                                        // redrawn; the list is not refetched.
                                        list_msg.get(position).setApply_state(2);
                                        adapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {

                                    }

                                    @Override
                                    public void onCompoleted() {

                                    }
                                }
                        ));
                        break;
                    case R.id.tv_refuse:
                        // Refuse works the same way as approve but sends apply_state "3".
                        UserReq req2 = new UserReq();
                        req2.actType = "122";
                        req2.user_detail_apply_id = list_msg.get(position).getRelation_id() + "";
                        req2.apply_state = "3";
                        req2.current_user_id = new SPUtils(MessageApplyActivity.this).getString("user_id");
                        req2.token = new SPUtils(MessageApplyActivity.this).getString("token");
                        req2.secret_key = MD5.md5(req2.actType + req2.from + req2.token + req2.user_detail_apply_id +
                                req2.current_user_id + req2.apply_state + "YOUR_APP_KEY");
                        addSubscription(apiService.userOperate(req2), new SubscriberCallBack<>(
                                new ApiCallBack<BaseResp>() {
                                    @Override
                                    public void onSuccess(BaseResp resp) {
                                        if (!"0000".equals(resp.error)) {
                                            showMsg(resp.msg);
                                            return;
                                        }
                                        showMsg("操作成功");
                                        // Marks the row as refused (3) locally and redraws only
                                        // that position.
                                        list_msg.get(position).setApply_state(3);
                                        adapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {

                                    }

                                    @Override
                                    public void onCompoleted() {

                                    }
                                }
                        ));
                        break;
                }
            }
        });

        // Token and user_id are read from SPUtils once here, so changes to the stored values are
        // not picked up until the activity is created again.
        req.actType = "133";
        req.token = new SPUtils(this).getString("token");
        req.user_id = new SPUtils(this).getString("user_id");
        req.message_type = "6";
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
        // When at most one live activity remains, MainActivity is opened with curr_item 2 before
        // finishing, instead of just closing this screen.
        if (MdpdApplication.getInstance().notDestroyedActivity() <= 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("curr_item", 2);
            startActivity(intent);
            this.finish();
            outerActivity();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_party_activity);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN and routed through gotoBack, so the default finish never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            gotoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is incremented before the fetch; a failed fetch decrements it back.
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // The list is cleared in place, so the adapter's data empties (and is shown empty)
        // before page 1 arrives.
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including the first after onCreate, discards the loaded
        // pages and refetches page 1.
        currentPage = 1;
        list_msg.clear();
        adapter.notifyDataSetChanged();
        initData();
    }
}
