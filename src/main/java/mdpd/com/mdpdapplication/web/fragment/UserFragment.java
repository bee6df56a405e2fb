/*
 * Shows a paged, pull-to-refresh list of users for one tab title and sex. Startup and every
 * refresh first go through LocationUtils permissions, and its callback uploads the position with
 * actType "115". Whether that upload succeeds or fails, loadData calls initData, which requests
 * the page held in currentPage. initData's callback replaces the list on page 1, appends on later
 * pages and drives the adapter's load-more states, rolling currentPage back on failure. EventBus
 * events, registered in onResumeLazy and unregistered in onDestroyViewLazy, sync liked flags
 * across lists or change the range filter and reload from page 1.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.LocationUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLinearLayoutManager;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.activity.UserInfoActivity;
import mdpd.com.mdpdapplication.web.adapter.UserAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({ "NewApi", "ValidFragment","MissingPermission"})
@TargetApi(Build.VERSION_CODES.FROYO)
public class UserFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    // Shown in place of the list only when page 1 reports a totalCount of 0.
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;
    // Set by the constructor; title picks tab_type and, together with sex, decides which filter
    // events this fragment accepts.
    public String title = "";
    public Integer sex = 0;
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    // 1-based page to request next; it is incremented before a load-more request and decremented
    // again when that request fails, never going below 1.
    public Integer currentPage=1;

    private UserAdapter userAdapter;
    // Backing list shared with userAdapter; it is changed in place and each change is followed by
    // a matching notify call so adapter positions stay in step.
    private List<User> list_user=new ArrayList<>();
    // Reused for every page request, so appoint_range and nick_name set by a filter event carry
    // over into later refreshes and load-more pages.
    private UserReq req = new UserReq();
    private LocationUtils locationUtils;

    public UserFragment(String title, int sex) {
        this.title=title;
        this.sex=sex;
    }

    // Maps the four known tab titles to tab_type "1" to "4"; any other title falls back to "1",
    // the same value as the first title.
    private String getTitleInt(){
        if("附近".equals(title)){
            return "1";
        }
        else if("新注册".equals(title)){
            return "2";
        }
        else if("认证".equals(title)){
            return "3";
        }
        else if("会员".equals(title)){
            return "4";
        }
        return "1";
    }

    private void initData(){
        // Posting to the RecyclerView runs the request from the view's message queue instead of
        // immediately, so the refresh spinner is set on the UI thread.
        recyler_user.post(new Runnable() {
            @Override
            public void run() {
                swipe_user.setRefreshing(true);

                req.actType="114";
                req.currentPage= currentPage+"";
                req.user_sex=sex+"";
                req.tab_type=getTitleInt();
                // The default range is applied only when appoint_range is empty, so a range chosen
                // through onUserReq survives later refreshes.
                req.appoint_range= CheckUtil.isEmpty(req.appoint_range)?"附近":req.appoint_range;
                req.user_id=new SPUtils(getApplicationContext()).getString("user_id");
                req.token=new SPUtils(getApplicationContext()).getString("token");
                // The signature is an MD5 over actType, from, token and user_id plus a fixed
                // suffix, in that order; any of these fields changed after this line would not be
                // covered by it.
                req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+"SECRET_SALT_PLACEHOLDER");

                addSubscription(apiService.userPage(req), new SubscriberCallBack<ResultListResp<User>>(new ApiCallBack<ResultListResp<User>>() {
                    @Override
                    public void onCompoleted() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        swipe_user.setRefreshing(false);
                        // Undoes the increment from onLoadMoreRequested so the next load-more asks
                        // for the same page again.
                        if(currentPage>1)currentPage--;
                        userAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ResultListResp<User> data) {
                        swipe_user.setRefreshing(false);
                        if ("0000".equals(data.error)) {
                            // The empty view appears only when the first page has totalCount 0; an
                            // empty later page keeps the list visible.
                            if(currentPage==1&&data.totalCount==0){
                                ll_empty.setVisibility(View.VISIBLE);
                                recyler_user.setVisibility(View.GONE);
                            }
                            else{
                                ll_empty.setVisibility(View.GONE);
                                recyler_user.setVisibility(View.VISIBLE);
                            }
                            // An empty page ends load-more without touching the list.
                            if(data.list==null||data.list.size()==0){
                                userAdapter.loadMoreComplete();
                                userAdapter.loadMoreEnd();
                            }
                            else{
                                // Page 1 comes from a refresh or a filter change, so old rows are
                                // removed before new ones are inserted, e.g. 20 rows removed from
                                // 0, then 15 inserted at 0.
                                if(currentPage==1){
                                    int num=list_user.size();
                                    list_user.clear();
                                    if(num>0)userAdapter.notifyItemRangeRemoved(0,num);

                                    list_user.addAll(data.list);
                                    userAdapter.notifyItemRangeInserted(0,list_user.size());
                                }
                                else if(currentPage<=data.totalPageNum){
                                    int num=list_user.size();
                                    list_user.addAll(data.list);
                                    userAdapter.notifyItemRangeInserted(num,data.list.size());
                                }

                                userAdapter.loadMoreComplete();
                                // e.g. with totalPageNum 3, loading page 3 ends load-more, so
                                // onLoadMoreRequested is no longer triggered by scrolling.
                                if(currentPage>=data.totalPageNum){
                                    userAdapter.loadMoreEnd();
                                }
                            }

                        } else {
                            // A reply whose error is not "0000" shows the server message and rolls
                            // the page back exactly like a network failure.
                            showMsg(data.msg);
                            if(currentPage>1)currentPage--;
                            userAdapter.loadMoreFail();
                        }
                    }
                }));
            }
        });
    }

    // Wires the views, adapter and listeners, then starts the first load through the location
    // permission flow; it uses the bound views, so it must run after ButterKnife.bind.
    private void initUI(){
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无符合条件的用户");

        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);

        userAdapter = new UserAdapter(R.layout.user_item, list_user,getApplicationContext());
        userAdapter.setLoadMoreView(new MyLoadMoreView());//加载更多样式
        recyler_user.setAdapter(userAdapter);
        userAdapter.setOnLoadMoreListener(this,recyler_user);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getApplicationContext(), MyLinearLayoutManager.VERTICAL, false);
        recyler_user.setLayoutManager(linearLayoutManager);

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a profile is refused when the tapped user's sex equals the sex stored in
                // SPUtils.
                if(list_user.get(position).getUser_sex()==new SPUtils(getApplicationContext()).getInt("sex")){
                    showMsg("抱歉，您不能查看同性用户的资料");
                }
                else {
                    UserInfoActivity.startActivity(getApplicationContext(), String.valueOf(list_user.get(position).getUser_id()));
                }
            }
        });
        recyler_user.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_collect:
                        // The same sex check blocks collecting; the message wording is chosen from
                        // the tapped user's sex, 1 selecting one wording and any other value the
                        // other.
                        if(list_user.get(position).getUser_sex()==new SPUtils(getApplicationContext()).getInt("sex")){
                            showMsg((list_user.get(position).getUser_sex()==1?"男士":"女士")+"不能收藏"+(list_user.get(position).getUser_sex()!=1?"女士":"男士")+"噢");
                        }
                        else {

                            // The liked flag is flipped locally before the request is sent, and
                            // the empty callbacks below leave it as is whatever the server
                            // returns.
                            list_user.get(position).setIs_like(!list_user.get(position).getIs_like());
                            showMsg(list_user.get(position).getIs_like() ? "收藏成功!" : "已取消收藏!");

                            //广播收藏状态变化
                            UserReq ur = new UserReq();
                            // Type "refresh" makes every registered UserFragment, this one
                            // included, set the same flag on rows with this user_id, keeping other
                            // tabs in step.
                            ur.type = "refresh";
                            ur.user_id = list_user.get(position).getUser_id() + "";
                            ur.is_like = list_user.get(position).getIs_like();
                            EventBus.getDefault().post(ur);

                            UserReq req=new UserReq();
                            req.actType="116";
                            req.user_id=list_user.get(position).getUser_id()+"";
                            req.token=new SPUtils(getActivity()).getString("token");
                            req.current_user_id=new SPUtils(getActivity()).getString("user_id");
                            // Unlike the page request, this signature also includes
                            // current_user_id after user_id.
                            req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+req.current_user_id+"SECRET_SALT_PLACEHOLDER");

                            addSubscription(apiService.userOperate(req), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                                @Override
                                public void onCompoleted() {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }

                                @Override
                                public void onSuccess(BaseResp data) {
                                }
                            }));
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // The callback uploads the reported position, and loadData is the hook that starts the
        // page request.
        locationUtils=new LocationUtils(getApplicationContext(), this, new LocationUtils.callBackInterface() {
            @Override
            public void callBack(double lat, double lng, String mCity) {
                SPUtils sp=new SPUtils(getApplicationContext());

                UserReq ureq=new UserReq();
                ureq.actType="115";
                ureq.user_id=new SPUtils(getActivity()).getString("user_id");
                ureq.token=new SPUtils(getActivity()).getString("token");
                ureq.current_city=mCity;
                ureq.latitude=String.valueOf(lat);
                ureq.longitude=String.valueOf(lng);
                ureq.secret_key= MD5.md5(ureq.actType+ureq.from+ureq.token+ureq.user_id+"SECRET_SALT_PLACEHOLDER");

                // Both onFailure and onSuccess go on to loadData, so a failed location upload
                // never blocks the list.
                addSubscription(apiService.userOperate(ureq), new SubscriberCallBack<BaseResp>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onCompoleted() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadData();//加载后台数据
                    }

                    @Override
                    public void onSuccess(BaseResp data) {
                        loadData();//加载后台数据
                    }
                }));
            }

            @Override
            public void loadData() {
                initData();
            }
        });

        // Reset before the permission request so the first load always asks for page 1.
        currentPage = 1;
        locationUtils.getPermissions();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout is set and bound before initUI, which reads the bound views.
        setContentView(R.layout.user_fragment);
        ButterKnife.bind(this, getContentView());
        initUI();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pairs with the registration in onResumeLazy so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; the callbacks roll it back if the request
        // fails.
        currentPage++;
        initData();
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the location step instead of calling initData directly, so the
        // position is uploaded again before page 1 loads.
        currentPage = 1;
        locationUtils.getPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果请求被取消，grantResults数组为空
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 申请成功，进行相应操作
            locationUtils.setLocation();
        } else {
            // A denied or cancelled request (empty grantResults) only shows a message; this branch
            // never starts the list load.
            showMsg("需要获得GPS权限");
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Registers only when not already registered, because onResumeLazy can run many times and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    //同步收藏状态，或按tab_title、sex、appoint_range筛选刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserReq(final UserReq ur) {
        // user_id is parsed with Long.parseLong, so a refresh event must carry a numeric id; every
        // row with that id is updated and redrawn.
        if("refresh".equals(ur.type)) {//操作资料正常是需要刷新列表User的是否已收藏
            for(int i=0;i<list_user.size();i++){
                User user = list_user.get(i);
                if(user.getUser_id()==Long.parseLong(ur.user_id)){
                    user.setIs_like(ur.is_like);
                    userAdapter.notifyItemChanged(i);
                }
            }
        }
        else if (ur.tab_title.trim().equals(title.trim()) && sex.equals(Integer.parseInt(ur.user_sex)) && !req.appoint_range.equals(ur.appoint_range)) {
            // A new filter restarts from page 1, which replaces the whole list in onSuccess.
            currentPage = 1;
            req.nick_name = ur.nick_name;
            req.appoint_range = ur.appoint_range;
            initData();
        }
    }
}
