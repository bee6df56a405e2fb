/*
 * Shows an agent's profile and earnings dashboard, reloading it from the server on each resume and
 * on pull-to-refresh. onCreate binds the views and wires the swipe layout; initData then sends a
 * user-info request for the saved user_id and fills the views when the response code is a success,
 * while the completion callback stops the refresh spinner. Clicks on the rows open profit or
 * user-list screens, passing a type extra that selects which list the next screen shows.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;

public class AgentInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.tv_identity)
    TextView tv_identity;

    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_registime)
    TextView tv_registime;
    @BindView(R.id.tv_total_profit)
    TextView tv_total_profit;
    @BindView(R.id.tv_today_profit)
    TextView tv_today_profit;
    @BindView(R.id.ll_agenter)
    LinearLayout ll_agenter;

    @BindView(R.id.tv_agenter)
    TextView tv_agenter;
    @BindView(R.id.tv_total_user)
    TextView tv_total_user;
    @BindView(R.id.tv_member_user)
    TextView tv_member_user ;
    @BindView(R.id.tv_ident_user)
    TextView tv_ident_user;
    @BindView(R.id.tv_today_user)
    TextView tv_today_user;

    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_info_activity);
        // Must run after setContentView so the ids resolve, and before initUI, which uses
        // swipe_user.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the data every time the screen returns to
        // the foreground.
        initData();
    }

    private void initUI() {
        setTransparentBar();
        CommonUtil.setSwipeColor(swipe_user);
        swipe_user.setOnRefreshListener(this);
    }

    private void initData() {
        // Shows the spinner for both resume and swipe loads; onCompoleted is what hides it.
        swipe_user.setRefreshing(true);
        UserReq userReq = new UserReq();
        userReq.actType = "182";
        // Identifies the current user by the id stored through SPUtils.
        userReq.current_user_id = new SPUtils(this).getString("user_id");
        addSubscription(apiService.userInfo(userReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(final ResultOneResp<User> resp) {
                // Any code other than 0000 shows the server message and leaves the previous values
                // on screen.
                if (!"0000".equals(resp.error)) {
                    showMsg(resp.msg);
                    return;
                }
                // A spread_type of 2 switches the title to the head-agent label and reveals the
                // agent-count row; any other value hides that row.
                tv_title.setText(resp.value.getSpread_type()==2?"总代理监控":"代理监控");
                ll_agenter.setVisibility(resp.value.getSpread_type()==2?View.VISIBLE:View.GONE);
                // An is_shield of 2 shows the hidden-avatar icon; otherwise the head image URL is
                // loaded as a circle, with the default head icon passed for both fallback images.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resp.value.getIs_shield() == 2) {
                            iv_user_head.setImageResource(R.mipmap.head_image_hide_icon);
                        } else {
                            CommonUtil.setCircleImage(AgentInfoActivity.this, resp.value.getHead_img(),
                                    R.mipmap.user_center_default_head_icon, R.mipmap.user_center_default_head_icon, 35, iv_user_head);
                        }
                    }
                });
                tv_nickname.setText(resp.value.getNick_name());
                // Shows both split rates as percentages, e.g. 30 and 20 give "...30%/20%".
                tv_recharge.setText("分成比例（续费/非续费）：" + resp.value.getFirst_recharge() + "%/" + resp.value.getNfirst_recharge() + "%");
                tv_identity.setVisibility(View.VISIBLE);
                // A user_sex of 1 shows VIP status; any other value shows whether identity is
                // verified, where an is_ident of 2 means verified.
                if (resp.value.getUser_sex() == 1) {
                    tv_identity.setText(resp.value.isMember() ? "VIP" : "非VIP");
                } else {
                    tv_identity.setText(resp.value.getIs_ident() == 2 ? "已认证" : "未认证");
                }
                tv_city.setText(resp.value.getCurrent_city());
                tv_registime.setText(resp.value.getCreate_time());

                // Income values go through CommonUtil.getMoney before the yuan suffix is appended.
                tv_total_profit.setText(CommonUtil.getMoney(resp.value.getTotal_income()) + "元");
                tv_today_profit.setText(CommonUtil.getMoney(resp.value.getToday_income()) + "元");
                // Each count is appended to an empty string so setText receives text rather than a
                // number.
                tv_agenter.setText(resp.value.getTotal_agent()+"");
                tv_total_user.setText(resp.value.getTotal_user()+"");
                tv_member_user.setText(resp.value.getTotal_member()+"");
                tv_ident_user.setText(resp.value.getTotal_ident()+"");
                tv_today_user.setText(resp.value.getToday_user()+"");
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }

            @Override
            public void onCompoleted() {
                swipe_user.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // The total-user and today-user rows both open the list with type 1; the member row opens
        // type 3 and the identified row type 2.
        switch (view.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_total_profit:
                agentProfit("total");
                break;
            case R.id.ll_today_profit:
                agentProfit("today");
                break;
            case R.id.ll_agenter:
                startActivity(new Intent(AgentInfoActivity.this,AgentUserAcitivty.class));
                break;
            case R.id.rl_total_user:
                belongUser(1);
                break;
            case R.id.rl_member_user:
                belongUser(3);
                break;
            case R.id.rl_ident_user:
                belongUser(2);
                break;
            case R.id.rl_today_user:
                belongUser(1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same load that onResume runs.
        initData();
    }
    private void agentProfit(String type){
        Intent intent = new Intent(AgentInfoActivity.this,AgentProfitActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }
    private void belongUser(int type){
        Intent intent = new Intent(AgentInfoActivity.this,BelongUserActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }
}
