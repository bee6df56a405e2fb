/*
 * Shows the signed-in user's liked users in a pull-to-refresh list, and lets them open a profile
 * or toggle a like from each row. Every load goes through LocationUtils: onCreate, onResume and
 * pull-to-refresh all call getPermissions, and its callbacks end in initData. When a location fix
 * arrives, it is first posted to the server, and the list is fetched whatever the outcome.
 * initData replaces the shared list_user contents and notifies userAdapter by ranges. Requests
 * read token and user_id from SPUtils and carry an MD5 digest of their fields in a fixed order.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import mdpd.com.mdpdapplication.utils.LocationUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.UserAdapter;

public class UserLikeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * This same list instance is given to UserAdapter in initUI, and click handlers index into it
     * by adapter position. It is cleared and refilled in place, never reassigned, so the adapter
     * and the handlers keep seeing the same data.
     */
    private List<User> list_user = new ArrayList<>();
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;
    private UserAdapter userAdapter;
    private LocationUtils locationUtils;
    private UserReq req=new UserReq();
    /**
     * Fetches the liked-user page and rebuilds the list. The spinner is turned on here and turned
     * off in both onSuccess and onFailure, so every finished request stops it. The local req
     * shadows the field of the same name.
     */
    private void initData(){
        swipe_user.setRefreshing(true);
        UserReq req=new UserReq();
        req.actType="135";
        req.token=new SPUtils(this).getString("token");
        req.user_id=new SPUtils(this).getString("user_id");
        // The digest covers actType, from, token and user_id in that order, followed by a fixed
        // suffix. Reordering or adding fields changes the value.
        req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+"YOUR_SECRET_KEY");
        addSubscription(apiService.userPage(req),new SubscriberCallBack<>(new ApiCallBack<ResultListResp<User>>() {
            @Override
            public void onFailure(int code, String msg) {
                swipe_user.setRefreshing(false);
                // On failure the old rows stay as they are; only the adapter's load-more state is
                // marked failed.
                userAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(ResultListResp<User> model) {
                swipe_user.setRefreshing(false);
                // A non-"0000" error only shows the server message; the list below is still
                // rebuilt from whatever model.list holds.
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                }
                // A null or empty list shows ll_empty instead of the RecyclerView.
                if (model.list==null||model.list.size()==0){
                    ll_empty.setVisibility(View.VISIBLE);
                    recyler_user.setVisibility(View.GONE);
                }else {
                    ll_empty.setVisibility(View.GONE);
                    recyler_user.setVisibility(View.VISIBLE);
                }
                // The old size is saved before clear() so the removal notice covers the right
                // range. With 5 old rows and 3 new ones, rows 0 to 4 are reported removed, then
                // rows 0 to 2 inserted. With a null list, zero rows are inserted.
                int sizeOld=list_user.size();
                list_user.clear();
                if (sizeOld>0) {
                    userAdapter.notifyItemRangeRemoved(0,sizeOld);
                }
                if (model.list!=null) {
                    list_user.addAll(model.list);
                }
                userAdapter.notifyItemRangeInserted(0,list_user.size());
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
    /**
     * Wires views, the adapter, click handlers and the location callbacks. It touches bound views,
     * so it must run after ButterKnife.bind.
     */
    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("我喜欢的");
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无喜欢的用户");
        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);
        userAdapter=new UserAdapter(R.layout.user_like_item,list_user,getApplicationContext());
        userAdapter.setLoadMoreView(new MyLoadMoreView());
        recyler_user.setAdapter(userAdapter);
        recyler_user.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's numeric user id is passed to the profile screen as a string.
                UserInfoActivity.startActivity(UserLikeActivity.this,String.valueOf(list_user.get(position).getUser_id()));
            }
        });

        recyler_user.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.iv_collect:
                        // Rows whose sex equals the stored "sex" value cannot be liked. For a row
                        // with sex 1, both parts pick "男士", giving "男士不能收藏男士噢"; any other value
                        // gives "女士" twice.
                        if (list_user.get(position).getUser_sex()==new SPUtils(getApplicationContext()).getInt("sex")){
                            showMsg((list_user.get(position).getUser_sex()==1?"男士":"女士")+"不能收藏"+ (list_user.get(position).getUser_sex()!=1?"女士":"男士")+"噢");
                        }else {
                            ((ImageView) view).setImageResource(list_user.get(position).getIs_like() ? R.mipmap.collect_normal_icon : R.mipmap.collect_select_icon);
                            showMsg(list_user.get(position).getIs_like() ? "已取消收藏!" : "收藏成功!");
                            // The row object is captured here so the success callback flips the
                            // same User even if list_user is rebuilt meanwhile.
                            final User user=list_user.get(position);
                            UserReq req=new UserReq();
                            req.actType="116";
                            req.user_id=list_user.get(position).getUser_id()+"";
                            req.token=new SPUtils(UserLikeActivity.this).getString("token");
                            req.current_user_id=new SPUtils(UserLikeActivity.this).getString("user_id");
                            // For this request, current_user_id (the signed-in user) follows the
                            // target user_id in the digest.
                            req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+req.current_user_id+"YOUR_SECRET_KEY");
                            addSubscription(apiService.userOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                                @Override
                                public void onFailure(int code, String msg) {
                                }

                                @Override
                                public void onSuccess(BaseResp model) {
                                    user.setIs_like(!user.getIs_like());
                                }

                                @Override
                                public void onCompoleted() {

                                }
                            }));
                        }
                        break;
                    default:break;
                }
            }
        });
        // Two routes lead to initData: callBack receives coordinates and a city name, and loadData
        // loads without them.
        locationUtils=new LocationUtils(getApplicationContext(), UserLikeActivity.this, new LocationUtils.callBackInterface() {

            @Override
            public void callBack(double latitude, double longitude, String cityName) {

                //请求接口 更新当前定位
                UserReq req=new UserReq();
                req.actType="115";
                req.user_id=new SPUtils(UserLikeActivity.this).getString("user_id");
                req.token=new SPUtils(UserLikeActivity.this).getString("token");
                req.current_city=cityName;
                req.latitude=String.valueOf(latitude);
                req.longitude=String.valueOf(longitude);
                // City and coordinates are sent but are not part of the digest.
                req.secret_key=MD5.md5(req.actType+req.from+req.token+req.user_id+"YOUR_SECRET_KEY");

                addSubscription(apiService.userOperate(req),new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure still loads the list, so a failed location update never blocks
                        // the page.
                        initData();
                    }

                    @Override
                    public void onSuccess(BaseResp model) {
                        initData();
                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
            }

            @Override
            public void loadData() {
                initData();
            }
        });
        // Starts the first load. onResume also calls getPermissions, so on first open this runs
        // twice.
        locationUtils.getPermissions();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_like_activity);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the location flow rather than calling initData directly.
        locationUtils.getPermissions();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with a first result of GRANTED sets the location. Any other code, an
        // empty result array or a denial shows the GPS message.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationUtils.setLocation();
        } else {
            showMsg("需要获得GPS权限");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is reloaded each time.
        locationUtils.getPermissions();
    }
}
