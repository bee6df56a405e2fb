/*
 * Shows the installed version and asks the server (actType 158, from 1) for the latest one. If the
 * version codes differ, it shows the new-version marker and opens the update dialog. On Android
 * 6.0 and later it first obtains write-storage permission through a dialog that requests with code
 * 321. onRequestPermissionsResult runs checkVersion again when permission is granted. On denial it
 * either sends the user to app settings or closes the activity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.model.resp.AppVersion;
import mdpd.com.mdpdapplication.model.resp.ResultListOneResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.view.UpdateDailog;

public class VersionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_version1)
    TextView tv_version1;
    @BindView(R.id.tv_new_version)
    TextView tv_new_version;
    @BindView(R.id.rl_version)
    RelativeLayout rl_version;
    /**
     * Empty until checkVersion succeeds. update passes it to UpdateDailog, so tapping the row
     * before then passes an empty AppVersion.
     */
    private AppVersion version=new AppVersion();
    /**
     * Only index 0 is checked. The permission-request dialog builds its own identical array.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_activity);
        ButterKnife.bind(this);
        initUI();
    }
    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("关于");
        tv_version.setText("Version "+ CommonUtil.getVersionName(this));
        checkVersion();
    }
    private void checkVersion(){
        BaseReq req=new BaseReq();
        req.actType="158";
        req.from="1";
        addSubscription(apiService.versionReq(req), new SubscriberCallBack<>(new ApiCallBack<ResultListOneResp<AppVersion>>() {
            @Override
            public void onCompoleted() {
                progress.dismiss();
            }

            @Override
            public void onSuccess(ResultListOneResp<AppVersion> appVersionResultListOneResp) {
                if("0000".equals(appVersionResultListOneResp.error)){
                    // Takes only the first entry of the returned list as the latest version.
                    version=appVersionResultListOneResp.value.get(0);
                    tv_version1.setText("V"+version.getVersionName());
                    // Any difference counts as a new version, including a server code lower than
                    // the installed one.
                    if(CommonUtil.getVersionCode(VersionActivity.this)!=version.getVersionCode()){
                        tv_new_version.setVisibility(View.VISIBLE);
                        // Runtime permissions exist from API 23 (M). Below that the install-time
                        // grant applies, so update runs directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(VersionActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                                showDialogTipUserRequestPermission();
                            }else {
                                update();
                            }
                        }else {
                            update();
                        }

                    }else {
                        tv_new_version.setVisibility(View.GONE);
                    }
                }else {
                    showMsg(appVersionResultListOneResp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showMsg(msg);
            }
        }));
    }
    private void update(){
        new UpdateDailog.Builder(this).setActivity(this).setAppVersion(version).create().show();
    }
    //用户权限 申请 的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 321 matches the code used in showDialogTipUserRequestPermission; results for other codes
        // are ignored here.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //如果没有获取权限，那么可以提示用户去设置界面--->应用权限开启权限
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    finish();
                }
            } else {
                //有权限
                showMsg("权限获取成功");
                // Running the check again repeats the network request and, with permission now
                // granted, reaches update.
                checkVersion();
            }
        }
    }
    /**
     * 提示用户去应用设置界面手动开启权限
     */
    private void showDialogTipUserGoToAppSettting() {
        new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("更新app需要获取存储空间；\n否则，您将无法正常更新")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

    }
    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens the system details screen for this
        // app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);
    }
    /**
     * 提示用户申请权限
     */
    private void showDialogTipUserRequestPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("更新app需要获取存储空间；\n否则，您将无法正常更新")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户申请权限
                        ActivityCompat.requestPermissions(VersionActivity.this, permissions, 321);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.rl_version:
                    update();
                break;
        }
    }
}
