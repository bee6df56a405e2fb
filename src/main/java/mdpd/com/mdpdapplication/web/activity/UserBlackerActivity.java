/*
 * Shows the signed-in user's block list and removes a user from it when their remove button is
 * tapped. initData fetches the list on resume and on pull-to-refresh, hands it to the adapter and
 * switches between the list and an empty-state panel. A successful removal calls
 * ImUtils.removeBlack, then drops the user from list_user locally without refetching. list_user is
 * the adapter's data, and the click handler indexes it by adapter position.
 */
package mdpd.com.mdpdapplication.web.activity;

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
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.adapter.UserBlackAdapter;

public class UserBlackerActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.recyler_user)
    RecyclerView recyler_user;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;

    private List<User> list_user = new ArrayList<>();
    private UserReq req = new UserReq();
    private UserBlackAdapter userAdapter;

    /**
     * Only the swipe spinner shows progress here; the local req is built fresh on every call.
     */
    private void initData(){
        swipe_user.setRefreshing(true);
        UserReq req = new UserReq();
        req.actType = "150";
        req.user_id = new SPUtils(UserBlackerActivity.this).getString("user_id");
        req.token = new SPUtils(UserBlackerActivity.this).getString("token");
        // Signed as MD5 over actType, from, token and user_id in that order plus a fixed suffix.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id  + "YOUR_SECRET_KEY");
        addSubscription(apiService.userPage(req), new SubscriberCallBack<>(new ApiCallBack<ResultListResp<User>>() {
            @Override
            public void onSuccess(ResultListResp<User> model) {
                swipe_user.setRefreshing(false);
                if("0000".equals(model.error)){
                    // A null or empty list counts as empty and shows ll_empty in place of the
                    // list.
                    if(null != model.list && model.list.size() != 0){
                        ll_empty.setVisibility(View.GONE);
                        recyler_user.setVisibility(View.VISIBLE);
                        list_user = model.list;
                        // After setNewData, list_user and the adapter refer to the same list,
                        // which is why removing from list_user later changes what the adapter
                        // shows.
                        userAdapter.setNewData(list_user);
                        userAdapter.notifyDataSetChanged();
                        // Ends any load-more state on success; onFailure marks load more failed
                        // instead.
                        userAdapter.loadMoreComplete();
                    }else{
                        ll_empty.setVisibility(View.VISIBLE);
                        recyler_user.setVisibility(View.GONE);
                    }
                }else{
                    ll_empty.setVisibility(View.VISIBLE);
                    recyler_user.setVisibility(View.GONE);
                    showMsg(model.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                swipe_user.setRefreshing(false);
                userAdapter.loadMoreFail();
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("黑名单");
        // The empty panel stays hidden until a load result says the list is empty.
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无黑名单用户");
        swipe_user.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_user);

        // The adapter starts on the initially empty list_user.
        userAdapter = new UserBlackAdapter(R.layout.user_blacker_item, list_user,getApplicationContext());
        userAdapter.setLoadMoreView(new MyLoadMoreView());
        recyler_user.setAdapter(userAdapter);
        recyler_user.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyler_user.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Tapping the avatar opens that user's profile; tapping the remove button sends the
        // removal request.
        recyler_user.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    case R.id.iv_head_url:
                        // The profile is opened with black_user_id turned into text.
                        UserInfoActivity.startActivity(UserBlackerActivity.this, list_user.get(position).getBlack_user_id() + "");
                        break;
                    case R.id.tv_cancel_blacker:
                        // The User object is captured before the request, so the success handler
                        // removes that object rather than whatever is at this position when the
                        // reply arrives.
                        final User user = list_user.get(position);
                        UserReq req = new UserReq();
                        req.actType = "149";
                        req.user_id = new SPUtils(UserBlackerActivity.this).getString("user_id");
                        req.black_user_id = list_user.get(position).getBlack_user_id() + "";
                        req.token = new SPUtils(UserBlackerActivity.this).getString("token");
                        // Signing adds black_user_id after user_id to the same scheme as the list
                        // load.
                        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + req.black_user_id + "YOUR_SECRET_KEY");
                        // Sent through userPage like the list load, but the reply is read as
                        // BaseResp.
                        addSubscription(apiService.userPage(req), new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                            @Override
                            public void onSuccess(BaseResp model) {
                                if("0000".equals(model.error)){
                                    ImUtils.removeBlack(user.getBlack_user_id() + "");
                                    showMsg("已移出黑名单");
                                    // Removal is local only and the adapter is fully redrawn; when
                                    // the last user goes, the empty panel replaces the list.
                                    list_user.remove(user);
                                    adapter.notifyDataSetChanged();
                                    if(list_user.size() == 0){
                                        recyler_user.setVisibility(View.GONE);
                                        ll_empty.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    showMsg(model.msg);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }

                            @Override
                            public void onCompoleted() {
                            }
                        }));
                        break;
                }
            }
        });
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
        setContentView(R.layout.user_blacker_activity);
        ButterKnife.bind(this);
        initUI();
    }


    @Override
    public void onRefresh() {
        // Clears the shared list and redraws before fetching, so the list shows empty while the
        // request runs.
        list_user.clear();
        userAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every return to the foreground, including the first start.
        initData();
    }
}
