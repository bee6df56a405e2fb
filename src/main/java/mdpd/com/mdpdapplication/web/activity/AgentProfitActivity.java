/*
 * Shows a paged list of User rows from apiService.userPage, requested with actType "185" and an
 * optional start and end date. onCreate binds the views and calls initUI. initUI sets up the
 * adapter over the shared list, builds two date pickers and asks for page 1 through initData.
 * Pull-to-refresh, load-more and the confirm button of the date panel ll_tk each set currentPage
 * and call initData again. Its callbacks replace the rows for page 1 and append rows for later
 * pages. Picked dates sit as yyyy-MM-dd text in tv_start_timer and tv_end_timer, and reach the
 * request only when timeSure copies them into start_time and end_time.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLinearLayoutManager;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.view.option.TimePickerView;
import mdpd.com.mdpdapplication.web.adapter.AgentProfitAdapter;

/**
 * 代理商收益
 */
public class AgentProfitActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * ButterKnife.bind in onCreate fills these fields, and initUI reads them at once, so binding
     * has to happen first.
     */
    @BindView(R.id.swipe_user) SwipeRefreshLayout swipe_user;
    @BindView(R.id.ll_empty) LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg) TextView tv_empty_msg;
    @BindView(R.id.recyler_user) RecyclerView recyler_user;
    @BindView(R.id.ll_tk) LinearLayout ll_tk;
    @BindView(R.id.tv_start_timer) TextView tv_start_timer;
    @BindView(R.id.tv_end_timer) TextView tv_end_timer;
    @BindView(R.id.bt_reset) Button bt_reset;
    @BindView(R.id.bt_sure) Button bt_sure;

    private AgentProfitAdapter adapter;
    /**
     * One-based page index sent to the server. Refresh and a confirmed date range reset it to 1,
     * and each load-more raises it by one (a failed one lowers it again).
     */
    private int currentPage = 1;
    /**
     * The rows handed to the adapter. onSuccess edits this list in place and then reports each
     * change with notifyItemRange calls, whose positions are indexes into this list.
     */
    private List<User> list = new ArrayList<>();
    /**
     * One request object is reused for every page, and initData overwrites the five fields it sets
     * before each call.
     */
    private UserReq req = new UserReq();
    /**
     * start_time and end_time stay null until the "today" entry or timeSure sets them, and
     * initData sends whatever they hold.
     */
    private String start_time;//开始时间
    private String end_time;//结束时间
    /**
     * Read from the "type" intent extra in initUI, where only the value "today" has an effect.
     */
    private String type = "";//进入类型

    private TimePickerView startTimerPv,endTimerPv;//时间选择器


    /**
     * 创建时间选择器
     */
    private void createDialog() {
        // Both pickers start from this one Calendar, set to now. Each picker writes its choice
        // into its text field as yyyy-MM-dd, the same pattern timeSure parses back.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // 选择开始时间选择器
        startTimerPv = new TimePickerView.Builder(this, new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_start_timer.setText(CommonUtil.getDateString(date,"yyyy-MM-dd"));
            }
        }).setDividerColor(Color.parseColor("#CDCDCD"))//选择器上下bar的背景色。
                .setBgColor(Color.parseColor("#FFFFFF"))//选择器体的背景色。
                .setTitleBgColor(Color.parseColor("#F8F8F8"))//选择器标题区域的背景色。
                .setBackgroundId(Color.parseColor("#00000000"))//选择器最外部的背景色。
                .setSubmitColor(Color.parseColor("#FF4E6D"))//选择器顶部bar中确定按钮的颜色。
                .setCancelColor(Color.parseColor("#405563"))//选择器顶部bar中取消按钮的颜色。
                .setCancelText("取消")
                .setRangDate(null, null)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(c)
                .build();


        // 选择结束时间选择器
        endTimerPv = new TimePickerView.Builder(this, new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_end_timer.setText(CommonUtil.getDateString(date,"yyyy-MM-dd"));
            }
        }).setDividerColor(Color.parseColor("#CDCDCD"))//选择器上下bar的背景色。
                .setBgColor(Color.parseColor("#FFFFFF"))//选择器体的背景色。
                .setTitleBgColor(Color.parseColor("#F8F8F8"))//选择器标题区域的背景色。
                .setBackgroundId(Color.parseColor("#00000000"))//选择器最外部的背景色。
                .setSubmitColor(Color.parseColor("#FF4E6D"))//选择器顶部bar中确定按钮的颜色。
                .setCancelColor(Color.parseColor("#405563"))//选择器顶部bar中取消按钮的颜色。
                .setCancelText("取消")
                .setRangDate(null, null)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(c)
                .build();
    }


    private void initData() {
        // The spinner is shown for load-more pages too, and every callback that is not dropped as
        // stale turns it off.
        swipe_user.setRefreshing(true);
        req.actType = "185";//请求类型
        req.currentPage = currentPage + "";//当前页
        // The user id is read again from the stored "user_id" value on every request.
        req.current_user_id = new SPUtils(getApplicationContext()).getString("user_id");
        req.start_time = start_time;//开始时间
        req.end_time = end_time;//结束时间

        // The callbacks go by the page that was sent. A load-more answer that a refresh or a new
        // date range has overtaken is dropped.
        final int page = currentPage;
        addSubscription(apiService.userPage(req), new SubscriberCallBack<>(new
                ApiCallBack<ResultListResp<User>>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Only pages after the first can be stale. Example: load-more sends page
                        // 3, then a refresh sets currentPage to 1. The page-3 answer has 3 > 1 and
                        // 3 != 1, so it returns without touching the view. A page-1 answer is
                        // never dropped.
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        swipe_user.setRefreshing(false);
                        // Puts the load-more footer into its failed state and leaves the list as
                        // it was. The failed page is asked again when the footer is tapped.
                        if (page > 1) {
                            // This gives back the increment from onLoadMoreRequested. Example:
                            // page 2 fails and currentPage drops from 2 to 1, so the next
                            // load-more sends 2 again.
                            currentPage--;
                        }
                        adapter.loadMoreFail();

                    }

                    @Override
                    public void onSuccess(ResultListResp<User> result) {
                        if (page > 1 && page != currentPage) {
                            return;
                        }
                        swipe_user.setRefreshing(false);
                        // Any other code leaves the list untouched, shows the server message and
                        // fails the footer like onFailure.
                        if ("0000".equals(result.error)) {
                            //处理数据
                            if (page == 1 && result.totalCount == 0) {
                                // This is reached only by a first page whose totalCount is 0.
                                ll_empty.setVisibility(View.VISIBLE);
                                recyler_user.setVisibility(View.GONE);
                            } else {
                                // Any other successful answer shows the list again, which also
                                // undoes an earlier empty state.
                                ll_empty.setVisibility(View.GONE);
                                recyler_user.setVisibility(View.VISIBLE);
                            }
                            // A page with no rows ends paging. This return comes before the page-1
                            // replacement below, so rows from an earlier load stay in list.
                            if (result.list == null || result.list.size() == 0) {
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();
                                return;
                            }

                            if (page == 1) {
                                int oldSize = list.size();
                                list.clear();
                                // The removal is reported first and then the insert, both from
                                // position 0. Example: with 10 old rows and 10 new ones, the calls
                                // are notifyItemRangeRemoved(0, 10) and notifyItemRangeInserted(0,
                                // 10). With no old rows, only the insert is reported.
                                if (oldSize > 0) {
                                    adapter.notifyItemRangeRemoved(0, oldSize);
                                }
                                list.addAll(result.list);
                                adapter.notifyItemRangeInserted(0, list.size());

                            } else {
                                // Rows of a page past totalPageNum are not appended. Example: with
                                // totalPageNum 2, a page-3 answer that has rows adds nothing, and
                                // the check below still ends paging.
                                if (page <= result.totalPageNum) {
                                    int position = list.size();
                                    list.addAll(result.list);
                                    adapter.notifyItemRangeInserted(position, result.list.size());
                                }
                            }
                            adapter.loadMoreComplete();
                            // Example: with totalPageNum 3, loading page 3 gives 3 >= 3, so the
                            // footer switches to its end state after the rows are added.
                            if (page >= result.totalPageNum) {//显示结束
                                adapter.loadMoreEnd();
                            }
                        } else {
                            showMsg(result.msg);
                            if (page > 1) {
                                // As in onFailure, a failed later page gives back its increment,
                                // and page 1 leaves currentPage at 1.
                                currentPage--;
                            }
                            adapter.loadMoreFail();
                        }
                    }
                }));
    }


    private void initUI() {
        setTransparentBar();
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的收益记录");
        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);//设置手势颜色

        // A missing extra gives null, and calling equals on the literal copes with that. Entering
        // with "today" presets both dates to the current day, so even the first request is limited
        // to it.
        this.type = getIntent().getStringExtra("type");
        if ("today".equals(type)){
            this.start_time = CommonUtil.getDateString(new Date(),"yyyy-MM-dd");
            this.end_time = start_time;
            this.tv_start_timer.setText(start_time);
            this.tv_end_timer.setText(end_time);
        }

        //适配器对象
        adapter = new AgentProfitAdapter(R.layout.agent_profit_item, list, this);
        // The adapter is built over list. setOnLoadMoreListener ties the footer in recyler_user to
        // onLoadMoreRequested.
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyler_user.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyler_user);
        recyler_user.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        createDialog();
        // currentPage is still 1 here, so the first answer fills the list from empty.
        initData();
    }

    /**
     * 时间选择确定
     */
    private void timeSure() {
        // The range is taken from the visible text and not from the pickers, so a field cleared by
        // bt_reset is sent as an empty string.
        start_time = tv_start_timer.getText().toString();
        end_time = tv_end_timer.getText().toString();
        // The order check runs only when both dates are filled. If one is blank, the request goes
        // out without the check. Equal dates pass, because only an end before the start is
        // refused.
        if (CheckUtil.isNotEmpty(start_time) && CheckUtil.isNotEmpty(end_time)){
            Date startDate = CommonUtil.getDateByString(start_time,"yyyy-MM-dd");
            Date endDate = CommonUtil.getDateByString(end_time,"yyyy-MM-dd");
            if (endDate.getTime() < startDate.getTime()){
                showMsg("终止日期不能小于起始日期");
                return;
            }
        }

        // Going back to page 1 makes the answer replace the rows of the old range. The panel
        // closes only after the request has started, so a refused range keeps it open.
        currentPage = 1;
        initData();
        ll_tk.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // vw_gray only hides the ll_tk date panel, and ll_choose toggles it.
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.vw_gray:
                ll_tk.setVisibility(View.GONE);
                break;
            case R.id.ll_choose://时间选择
                if (ll_tk.getVisibility() == View.VISIBLE){
                    ll_tk.setVisibility(View.GONE);
                }else {
                    ll_tk.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_start_timer://选择开始时间
                if (startTimerPv != null){
                    startTimerPv.show();
                }
                break;
            case R.id.tv_end_timer://选择结束时间
                if (endTimerPv != null){
                    endTimerPv.show();
                }
                break;
            case R.id.bt_reset://重置
                // Reset clears only the text. The loaded rows and start_time/end_time stay
                // unchanged until bt_sure runs timeSure.
                tv_start_timer.setText("");
                tv_end_timer.setText("");
                break;
            case R.id.bt_sure://确定
                timeSure();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_profit_activity);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request so that initData sends the next one. A failed page
        // lowers it again.
        currentPage = currentPage + 1;
        initData();
    }

    @Override
    public void onRefresh() {
        // A page-1 answer replaces the whole list, and setting currentPage to 1 makes any
        // load-more still in flight stale.
        currentPage = 1;
        initData();
    }



}
