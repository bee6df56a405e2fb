/*
 * Lets the user look up users by nickname and page through the matches in a pull-to-refresh list.
 * Nothing is fetched on open; only the keyboard is raised. A search action on the keyboard or a
 * pull-down resets currentPage to 1 and calls initData, while the list's load-more footer raises
 * currentPage and calls it again. initData fills the shared request object. Its callback then
 * replaces or extends list_user, which the adapter shows, and sets the footer state and the empty
 * view from the reply's counts.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.BelongUserAdapter;

public class BelongSearchUserActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;

    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;

    @BindView(R.id.et_search)
    EditText et_search;


    /**
     * Built in initUI over list_user itself, so every change to that list is followed by a
     * matching notify call to keep the rows in step.
     */
    private BelongUserAdapter userAdapter;

    /**
     * Page number sent with the next request. It is 1 for a fresh search, and each load-more
     * raises it by one before fetching (a failed load-more lowers it again).
     */
    public Integer currentPage = 1;
    private List<User> list_user = new ArrayList<>();
    /**
     * One request object reused by every call; initData overwrites its page, nickname and user id
     * each time, and tab_type is never set here.
     */
    private UserReq req = new UserReq();


    private void initData() {
        swipe_user.setRefreshing(true);

        // action code of the user page query
        req.actType = "183";
        // Sent as text. The nickname is read from the box at call time, so a load-more searches
        // for whatever the box holds then, and an empty box sends an empty nickname.
        req.currentPage = "" + currentPage;
        req.nick_name = et_search.getText().toString();
        req.current_user_id = new SPUtils(getApplicationContext()).getString("user_id");

        // The answer is read as the page that was sent; a load-more answer overtaken by a refresh
        // or a new search is dropped.
        final int page = currentPage;
        addSubscription(
                apiService.userPage(req),
                new SubscriberCallBack<>(new ApiCallBack<ResultListResp<User>>() {


                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Example: page 3 is in flight when a pull resets currentPage to 1, so its
                        // answer finds 3 != 1 and is ignored; answers for page 1 are always
                        // applied.
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        // Ends the spinner and puts the adapter's load-more footer into its
                        // failure state; a tap on it asks for the same page again.
                        swipe_user.setRefreshing(false);
                        if (page > 1) {
                            // Undoing the raise keeps the retry on the same page: a failed page 2
                            // sets currentPage back to 1, and the next load-more request raises it
                            // to 2 again.
                            currentPage--;
                        }
                        userAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ResultListResp<User> model) {
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        swipe_user.setRefreshing(false);
                        // "0000" marks a successful response
                        if (!"0000".equals(model.error)) {
                            showMsg(model.msg);
                            if (page > 1) {
                                currentPage--;
                            }
                            userAdapter.loadMoreFail();
                        } else {

                            // The empty view depends only on the first page's totalCount; any
                            // other reply shows the list.
                            if (page == 1 && model.totalCount == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                recyler_user.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                recyler_user.setVisibility(View.VISIBLE);
                            }

                            // Rows change only when the reply carries at least one; an empty list
                            // just closes the footer.
                            if (model.list != null && model.list.size() != 0) {
                                if (page == 1) {
                                    // A fresh page replaces everything, with the old rows reported
                                    // removed before the new ones are inserted. For example, 20
                                    // old and 15 new rows give a removal of positions 0 to 19,
                                    // then an insert of 15 at 0.
                                    int size = list_user.size();
                                    list_user.clear();
                                    if (size > 0) {
                                        userAdapter.notifyItemRangeRemoved(0, size);
                                    }
                                    list_user.addAll(model.list);
                                    userAdapter.notifyItemRangeInserted(0, list_user.size());
                                } else {
                                    // A page past totalPageNum is not appended. Example: 20 rows
                                    // are shown and page 2 brings 20 more, so the insert is
                                    // reported at position 20 with count 20.
                                    if (page <= model.totalPageNum) {
                                        int size = list_user.size();
                                        list_user.addAll(model.list);
                                        userAdapter.notifyItemRangeInserted(size, model.list.size());
                                    }
                                }

                                userAdapter.loadMoreComplete();
                                // Once the last page is reached, loadMoreEnd marks the footer as
                                // finished so no further pages are requested.
                                if (page >= model.totalPageNum) {
                                    userAdapter.loadMoreEnd();
                                }
                            } else {
                                userAdapter.loadMoreComplete();
                                userAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onCompoleted() {
                    }
                }));

    }

    private void initUI() {
        setTransparentDarkBar();
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的用户");

        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);

        userAdapter = new BelongUserAdapter(R.layout.belong_user_item, list_user, getApplicationContext());
        userAdapter.setLoadMoreView(new MyLoadMoreView());
        recyler_user.setAdapter(userAdapter);

        // Registers this activity as the adapter's load-more listener for this list, so the
        // adapter calls onLoadMoreRequested.
        userAdapter.setOnLoadMoreListener(this, recyler_user);
        recyler_user.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text; clearing the box through
                // onClick runs this watcher and hides the icon again.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    iv_empty.setVisibility(View.VISIBLE);
                } else {
                    iv_empty.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search, always from page 1;
                // returning false lets the editor's default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    initData();
                    CommonUtil.hideKeyboard(et_search);
                }
                return false;
            }
        });
        CommonUtil.showKeyBoard(et_search);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            // Clears the box without sending a new request, so the list keeps the previous
            // results.
            case R.id.iv_empty:
                et_search.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belong_search_user_activity);
        ButterKnife.bind(this);
        // initUI needs the bound views, so it must follow ButterKnife.bind.
        initUI();
    }

    @Override
    public void onLoadMoreRequested() {
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        // A pull always restarts at page 1 with the text currently in the box.
        currentPage = 1;
        initData();
    }
}
