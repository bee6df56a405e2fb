/*
 * Lets the user search other users by nickname and shows the results page by page in a
 * RecyclerView, with pull-to-refresh and load-more. currentPage is the shared state: a keyboard
 * search and a refresh set it to 1, load-more adds one, and initData asks the server for that
 * page. On failure the page is stepped back so that the same page is requested again. Page 1
 * replaces the shown list and later pages are appended to it. Tapping a row opens the profile
 * unless both users have the same sex, and the collect icon toggles a like through a second
 * request.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.UserAdapter;

/**
 * 类描述：用户检索
 */
public class UserSearchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page sent with each query; after a failed request for any page above 1 it is decremented, so
     * the next load-more asks for that same page again.
     */
    public Integer currentPage = 1;
    private UserAdapter userAdapter;
    /**
     * Shared with userAdapter; page 1 replaces this reference with model.list and passes it to
     * setNewData, so later appends and the click listeners' position lookups use the list the
     * adapter shows.
     */
    private List<User> list_user = new ArrayList<User>();
    /**
     * Reused by every search; initData overwrites its fields each time.
     */
    private UserReq req = new UserReq();

    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.et_search)
    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_search_activity);
        // Must run before initUI, which uses the bound view fields.
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Reads the search text when it is called, so load-more queries whatever is in the box at that
     * moment, not necessarily the text the first page was searched with.
     */
    private void initData() {
        synchronized (currentPage) {
            swipe_user.setRefreshing(true);
            req.actType = "114";
            req.currentPage = currentPage + "";
            req.nick_name = et_search.getText().toString();
            req.user_id = new SPUtils(getApplicationContext()).getString("user_id");
            req.token = new SPUtils(getApplicationContext()).getString("token");
            // request signature
            req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "API_SECRET_PLACEHOLDER");
            addSubscription(apiService.userPage(req), new SubscriberCallBack<ResultListResp<User>>(new ApiCallBack<ResultListResp<User>>() {
                @Override
                public void onSuccess(ResultListResp<User> model) {
                    swipe_user.setRefreshing(false);
                    if ("0000".equals(model.error)) {
                        // The empty view is shown only when the first page reports zero total, so
                        // an empty later page keeps the existing rows visible.
                        if (currentPage == 1 && model.totalCount == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyler_user.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyler_user.setVisibility(View.VISIBLE);
                        }
                        List<User> list = model.list;
                        // A null or empty page ends paging and hides the load-more footer for
                        // good.
                        if (list == null || list.size() == 0) {
                            userAdapter.loadMoreComplete();
                            userAdapter.loadMoreEnd();
                        } else {
                            if (currentPage == 1) {
                                list_user = model.list;
                                userAdapter.setNewData(list_user);
                            } else {
                                // Rows are appended only while the page is within totalPageNum;
                                // for example, with totalPageNum 3, rows returned for page 4 are
                                // dropped.
                                if (currentPage <= model.totalPageNum) {
                                    list_user.addAll(model.list);
                                    userAdapter.notifyDataSetChanged();
                                }
                            }
                            userAdapter.loadMoreComplete();
                            // With totalPageNum 3, pages 1 and 2 leave load-more active, and page
                            // 3 calls loadMoreEnd so the adapter stops asking.
                            if (currentPage >= model.totalPageNum) {
                                userAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        showMsg(model.msg);
                        // If page 3 returns an error code, currentPage goes back to 2, so the next
                        // load-more requests page 3 again.
                        if (currentPage > 1) currentPage--;
                        userAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onCompoleted() {

                }

                @Override
                public void onFailure(int code, String msg) {
                    swipe_user.setRefreshing(false);
                    if (currentPage > 1) currentPage--;
                    userAdapter.loadMoreFail();
                }
            }));
        }
    }

    private void initUI() {
        setTransparentDarkBar();
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的用户");

        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);
        userAdapter = new UserAdapter(R.layout.user_item, list_user, getApplicationContext());
        userAdapter.setLoadMoreView(new MyLoadMoreView());
        recyler_user.setAdapter(userAdapter);
        // Triggers onLoadMoreRequested when the list is scrolled to its end.
        userAdapter.setOnLoadMoreListener(this, recyler_user);
        recyler_user.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's sex is compared with the "sex" value stored in SPUtils; if they are
                // equal, the profile is not opened.
                if (list_user.get(position).getUser_sex() == new SPUtils(getApplicationContext()).getInt("sex")) {
                    showMsg("抱歉，您不能查看同性用户的资料");
                } else {
                    UserInfoActivity.startActivity(UserSearchActivity.this, String.valueOf(list_user.get(position).getUser_id()));
                }
            }
        });
        recyler_user.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                if (view.getId() == R.id.iv_collect) {
                    if (list_user.get(position).getUser_sex() == new SPUtils(getApplicationContext()).getInt("sex")) {
                        // The label comes from the row's sex: 1 gives one word and any other value
                        // gives the other.
                        showMsg((list_user.get(position).getUser_sex() == 1 ? "男士" : "女士") + "不能收藏" + (list_user.get(position).getUser_sex() == 1 ? "男士" : "女士") + "噢");
                    } else {
                        ((ImageView) view).setImageResource(list_user.get(position).getIs_like() ? R.mipmap.collect_normal_icon : R.mipmap.collect_select_icon);
                        showMsg(list_user.get(position).getIs_like() ? "已取消收藏!" : "收藏成功!");
                        // Captured as final so that the callback flips this object, even if
                        // list_user has since been replaced by a new first page.
                        final User user = list_user.get(position);
                        // The local req shadows the field, so the search request's fields stay as
                        // they were.
                        UserReq req = new UserReq();
                        req.actType = "116";
                        req.user_id = list_user.get(position).getUser_id() + "";
                        req.token = new SPUtils(UserSearchActivity.this).getString("token");
                        req.current_user_id = new SPUtils(UserSearchActivity.this).getString("user_id");
                        // This signature adds current_user_id after user_id, unlike the search
                        // signature.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.current_user_id + "API_SECRET_PLACEHOLDER");
                        addSubscription(apiService.userOperate(req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp model) {
                                // Only success changes the stored flag; the icon and toast above
                                // were already updated before the request, and onFailure leaves
                                // the flag unchanged.
                                user.setIs_like(!user.getIs_like());
                            }

                            @Override
                            public void onCompoleted() {

                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        }));
                    }
                }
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
                // The clear icon is visible only while the box holds text.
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
                // Only the IME search action starts a query; returning false lets the default
                // editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting to 1 makes onSuccess replace the list instead of appending to it.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_empty:
                // Clearing the text triggers afterTextChanged, which hides iv_empty; no new query
                // is sent.
                et_search.setText("");
                break;
            case R.id.iv_back:
                gotoBack();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; the failure paths in initData undo this.
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        // Clearing and notifying removes the old rows at once, while page 1 is being fetched.
        list_user.clear();
        userAdapter.notifyDataSetChanged();
        initData();
    }
}
