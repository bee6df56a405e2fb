/*
 * Shows an app update prompt built from an AppVersion and, when the user confirms, downloads the
 * new package through CommonUtil.download. setAppVersion must be called before create(), and
 * setActivity before the confirm button is pressed, because the click handler uses the activity
 * for cache folders and the progress dialog. A forced update hides the close controls and stays
 * non-cancelable, while an optional one can be closed by the icon or an outside tap. While
 * downloading, a horizontal progress dialog follows the callback's progress and is closed on
 * finish or error.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.AppVersion;
import mdpd.com.mdpdapplication.net.UpdateAppHttpUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.view.update_app.UpdateAppBean;
import mdpd.com.mdpdapplication.view.update_app.service.DownloadService;

public class UpdateDailog extends Dialog {
    public UpdateDailog(@NonNull Context context) {
        super(context);
    }

    /**
     * Instantiates a new Dialog with the specified theme.
     *
     * @param context    The context in which the Dialog should run.
     * @param themeResId A style resource describing the theme to use for the window.
     */
    public UpdateDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Creates a dialog window that uses the default dialog theme.
     *
     * @param context        the context in which the dialog should run
     * @param cancelable     whether the dialog is cancelable
     * @param cancelListener the listener to be invoked when the dialog is canceled
     */
    public UpdateDailog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the context that inflates and themes the dialog, the activity the download works with,
     * and the version info that is displayed.
     */
    public static class Builder {
        private Context context;
        private Activity activity;
        private AppVersion appVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppVersion(AppVersion appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UpdateDailog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.update_dialog, null);
            final UpdateDailog dailog = new UpdateDailog(context, R.style.Dialog);
            dailog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts non-cancelable; in the optional branch setCanceledOnTouchOutside(true) also
            // turns cancelable back on, while the forced branch leaves it off.
            dailog.setCancelable(false);
            ImageView iv_close = layout.findViewById(R.id.iv_close);
            TextView tv_import =layout.findViewById(R.id.tv_import);
            // Only the exact string "1" means forced; any other value, null included, shows the
            // close controls.
            if ("1".equals(appVersion.getIsForce())) {
//                强制更新 点击背景不能消失对话框
                iv_close.setVisibility(View.GONE);
                tv_import.setVisibility(View.GONE);
                dailog.setCanceledOnTouchOutside(false);
            } else {
                iv_close.setVisibility(View.VISIBLE);
                tv_import.setVisibility(View.VISIBLE);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dailog.dismiss();
                    }
                });
                dailog.setCanceledOnTouchOutside(true);
            }

            TextView content = layout.findViewById(R.id.tv_msg);
                content.setText(appVersion.getContent());
            Button btsure = layout.findViewById(R.id.bt_sure);
            btsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the download request from the version's URL, the target folder chosen
                    // below and UpdateAppHttpUtil as the HTTP implementation.
                    UpdateAppBean updateApp = new UpdateAppBean();
                    //设置 apk 的下载地址
                    updateApp.setApkFileUrl(appVersion.getDownloadUrl());
                    String path = "";
                    // Internal cache is used only when external storage is both unmounted and
                    // removable; otherwise the external cache is tried, and if it throws (for
                    // example a null directory) or gives an empty path, the public Downloads
                    // folder is used.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                            Environment.isExternalStorageRemovable()) {
                        path = activity.getCacheDir().getAbsolutePath();
                    } else {
                        try {
                            path = activity.getExternalCacheDir().getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(path)) {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        }
                    }
                    updateApp.setTargetPath(path);//apk 存放的路径
                    //设置http 请求实现类
                    updateApp.setHttpManager(new UpdateAppHttpUtil());
                    // Each download event drives the progress dialog: onStart opens it with the
                    // download binder, onProgress updates it, and onFinish or onError closes it.
                    CommonUtil.download(activity, updateApp, new DownloadService.DownloadCallback() {
                        @Override
                        public void onStart(DownloadService.DownloadBinder downloadBinder) {
                            HProgressDialogUtils.showHorizontalProgressDialog(downloadBinder, activity, "下载进度", false);
                            Log.d("onStart", "onStart() called");
                        }

                        @Override
                        public void onProgress(float progress, long totalSize) {
                            // progress is handled as a 0–1 fraction; for example, 0.456 becomes
                            // round(45.6) = 46 percent.
                            HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            Log.d("onProgress", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
                        }

                        @Override
                        public void setMax(long totalSize) {
                            Log.d("setMax", "setMax() called with: totalSize = [" + totalSize + "]");
                        }

                        @Override
                        public boolean onFinish(File file) {
                            // Closing the progress dialog here and in onError means it never stays
                            // open once the download ends.
                            HProgressDialogUtils.cancel();
                            Log.d("onFinish", "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                            return true;
                        }

                        @Override
                        public void onError(String msg) {
                            HProgressDialogUtils.cancel();

                            Log.e("onError", "onError() called with: msg = [" + msg + "]");
                        }

                        @Override
                        public boolean onInstallAppAndAppOnForeground(File file) {
                            Log.d("onInstallAppAndAp", "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
                            return false;
                        }
                    });
                }
            });
            dailog.setContentView(layout);
            return dailog;
        }
    }
}
