/*
 * Shows a paged, pull-to-refresh list of users filtered by a tab type, starting from the type
 * passed in the intent. initUI sets up the list, seeds the filter dialog's choices and loads page
 * 1. After that, a pull, a new pick in chooseShow or the list's footer calls initData with
 * currentPage set to 1 or raised by one. initData fills the shared request, and its callback
 * replaces or extends list_user, which the adapter shows, and sets the footer state and the empty
 * view. A tap on the search row opens BelongSearchUserActivity.
 */
package mdpd.com.mdpdapplication.web.activity;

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
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.dialog.Option;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ChooseOptionDialog;
import mdpd.com.mdpdapplication.view.MyLinearLayoutManager;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.BelongUserAdapter;

public class BelongUserActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;

    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;

    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;

    @BindView(R.id.tv_type)
    TextView tv_type;

    private BelongUserAdapter adapter;


    /**
     * Choices offered by the filter dialog, filled in initUI with types 1 to 3.
     */
    private List<Option> list_option = new ArrayList<>();
    /**
     * The current pick, handed to the dialog as its preselection and replaced by whatever the
     * dialog returns.
     */
    private List<PickOptionData> list_now = new ArrayList<>();


    private int currentPage = 1;
    private List<User> list_user = new ArrayList<>();
    private UserReq req = new UserReq();

    /**
     * Sent as tab_type; read from the intent in initUI with a default of 0, and changed by a
     * dialog pick.
     */
    private int type = 0;

    //筛选
    private void chooseShow() {
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                // An empty pick is ignored. Otherwise the first entry's callback data is parsed as
                // an int, so it must be a number string, and the list restarts at page 1.
                if (list != null && list.size() > 0) {
                    list_now = (List<PickOptionData>) list;
                    tv_type.setText(list_now.get(0).getPickOptionText());
                    type = Integer.parseInt(list_now.get(0).getCallBackData());
                    currentPage = 1;
                    initData();
                }
            }
        })
                .setIs_checkbox(false)
                .setShowbt(false)
                .setList(list_option)
                .setOld_list(list_now)
                .create()
                .show();
    }


    private void initData() {
        swipe_user.setRefreshing(true);

        // action code of the user page query
        req.actType = "183";
        req.currentPage = "" + currentPage;
        // Text form of type. The nickname field is never set here, so this screen sends no name
        // search.
        req.tab_type = "" + type;
        req.current_user_id = new SPUtils(getApplicationContext()).getString("user_id");

        // The answer is read as the page that was sent; a load-more answer overtaken by a refresh
        // or a new filter is dropped.
        final int page = currentPage;
        addSubscription(
                apiService.userPage(req),
                new SubscriberCallBack<>(new ApiCallBack<ResultListResp<User>>() {


                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Example: page 3 is still loading when a pull sets currentPage to 1. The
                        // page-3 answer sees 3 != 1 and changes nothing, while page-1 answers are
                        // always applied.
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        swipe_user.setRefreshing(false);
                        // A tap on the failed footer asks for the same page again.
                        if (page > 1) {
                            // Example: a failed page 2 puts currentPage back to 1, so the next
                            // load-more request fetches page 2 again.
                            currentPage--;
                        }
                        adapter.loadMoreFail();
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
                            adapter.loadMoreFail();
                        } else {

                            // Only the first page's totalCount can show the empty view.
                            if (page == 1 && model.totalCount == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                recyler_user.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                recyler_user.setVisibility(View.VISIBLE);
                            }

                            if (model.list != null && model.list.size() != 0) {
                                // A fresh page replaces all rows. The removal is reported only
                                // when rows existed, and then the whole new list is reported
                                // inserted at 0.
                                if (page == 1) {
                                    int size = list_user.size();
                                    list_user.clear();
                                    if (size > 0) {
                                        adapter.notifyItemRangeRemoved(0, size);
                                    }
                                    list_user.addAll(model.list);
                                    adapter.notifyItemRangeInserted(0, list_user.size());
                                } else {
                                    // A page beyond totalPageNum adds nothing. Example: 20 rows
                                    // are shown and page 2 returns 20, so the insert covers
                                    // positions 20 to 39.
                                    if (page <= model.totalPageNum) {
                                        int size = list_user.size();
                                        list_user.addAll(model.list);
                                        adapter.notifyItemRangeInserted(size, model.list.size());
                                    }
                                }

                                adapter.loadMoreComplete();
                                // Reaching totalPageNum, or getting an empty list below, marks the
                                // end so the footer stops asking for more.
                                if (page >= model.totalPageNum) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onCompoleted() {
                    }
                }));

    }

    private void initUI() {
        setTransparentBar();
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的用户");

        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);

        // A missing extra gives 0, which getType labels the same as 1, while tab_type still sends
        // "0".
        type = getIntent().getIntExtra("type", 0);
        tv_type.setText(getType(type));

        list_now = new ArrayList<>();
        // Preselects the current type in the dialog, with the type number as its callback data.
        list_now.add(new Option(getType(type), "" + type));

        list_option = new ArrayList<>();
        list_option.add(new Option("所有", "1"));
        list_option.add(new Option("认证", "2"));
        list_option.add(new Option("VIP", "3"));


        // The adapter shares list_user, so each change to that list in initData is paired with a
        // notify call.
        adapter = new BelongUserAdapter(R.layout.belong_user_item, list_user, this);
        adapter.setLoadMoreView(new MyLoadMoreView());


        recyler_user.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyler_user);
        recyler_user.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        // The first page loads at once, unlike the search screen, which waits for input.
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_choose:
                chooseShow();
                break;
            // Opens the nickname search without passing the current type.
            case R.id.ll_search:
                startActivity(new Intent(this,BelongSearchUserActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belong_user_activity);
        ButterKnife.bind(this);
        // initUI reads the bound views, so it runs after ButterKnife.bind.
        initUI();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request; initData's callbacks lower it again if the page fails or
        // reports an error.
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        initData();
    }

    /**
     * Maps a type number to its label; any number other than 2 or 3, including 0 and 1, gets the
     * default label.
     */
    public String getType(int type_id){
        String str="所有";
        if(type_id==1){
            str="所有";
        }else if(type_id==2){
            str="认证";
        }else if(type_id==3){
            str="VIP";
        }
        return str;
    }
}
