/*
 * Serves as the settings hub: it shows the cache size and the server's latest version, and sends
 * each row click to another screen or action. initUI runs once from onCreate after binding; it
 * reads the local cache size and asks for version info with actType 158. The reply sets the
 * version label and shows the new-version marker when the codes differ. Logout removes the push
 * alias, calls the application's exit, logs out of IM, and opens the login screen.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.model.resp.AppVersion;
import mdpd.com.mdpdapplication.model.resp.ResultListOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CleanDataUtils;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;

/**
 * 我的设置*
 **/
public class UserSetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.v_new_version)
    View v_new_version;
    @BindView(R.id.tv_version)
    TextView tv_version;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                gotoBack();
                break;
            case R.id.rl_msg_set: //消息设置
                // Each settings row opens its own screen; this screen starts no work beyond that.
                startActivity(new Intent(this, UserMsgSetActivity.class));
                break;
            case R.id.rl_account_set: //账号设置
                startActivity(new Intent(this, UserAccountSetActivity.class));
                break;
            case R.id.rl_secret_set: //隐私设置
                startActivity(new Intent(this, UserSecrectSetActivity.class));
                break;
            case R.id.rl_cache: //缓存清理
                // The label is set straight to "0KB" after clearing rather than measured again.
                CleanDataUtils.clearAllCache(getApplicationContext());
                showMsg("清理成功");
                tv_cache_size.setText("0KB");
                break;
            case R.id.rl_aggrement: //注册协议
                startActivity(new Intent(this, RegistAgreementActivity.class));
                break;
            case R.id.rl_version: //版本更新
                startActivity(new Intent(this, VersionActivity.class));
                break;
            case R.id.bt_logout://退出登录
                logout();
                break;
        }
    }

    private void logout() {
        // The alias is removed with the user_id read from preferences at this point, before exit
        // and the IM logout run.
        MdpdApplication.getInstance().removePushAlias(new SPUtils(this).getString("user_id"));
        MdpdApplication.getInstance().exit();
        ImUtils.logout(this);
        // The login screen is started last, after the push, application and IM logout calls.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 初始化ItemViews *
     **/
    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("我的设置");
        // Any exception from measuring the cache is only printed, and the size label keeps the
        // text the layout gives it.
        try {
            String cacheSize = CleanDataUtils.getTotalCacheSize(getApplicationContext());
            tv_cache_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseReq req = new BaseReq();
        // This request sets from to "1" itself and sends no user_id, token or digest, unlike the
        // signed requests on the privacy screen.
        req.actType = "158";
        req.from = "1";
        addSubscription(apiService.versionReq(req), new SubscriberCallBack<>(new ApiCallBack<ResultListOneResp<AppVersion>>() {
            @Override
            public void onSuccess(ResultListOneResp<AppVersion> data) {
                if (!"0000".equals(data.error)) {
                    showMsg(data.msg);
                    return;
                }

                // Only the first entry of the list is used; an empty list would make get(0) throw.
                AppVersion appVersion = data.value.get(0);
                tv_version.setText("V" + appVersion.getVersionName());
                // The codes are compared for inequality, not order. For example, installed 5 and
                // server 6 shows the marker, 5 and 5 hides it, and installed 7 with server 6 also
                // shows it.
                if (CommonUtil.getVersionCode(UserSetActivity.this) != appVersion.getVersionCode()) {
                    v_new_version.setVisibility(View.VISIBLE);
                } else {
                    v_new_version.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompoleted() {
                // Runs when the request finishes and dismisses the progress indicator held by the
                // base activity.
                progress.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                showMsg(msg);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_activity);
        ButterKnife.bind(this);
        initUI();
    }
}
