/*
 * Keeps at most one horizontal ProgressDialog in a static field. Showing replaces any previous
 * dialog, setProgress updates the current one, and cancel dismisses it and drops the reference.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Activity;
import android.app.ProgressDialog;

import mdpd.com.mdpdapplication.view.update_app.service.DownloadService;

/**
 * One horizontal progress dialog (0-100) shown while the update apk downloads.
 */
public class HProgressDialogUtils {
    private static ProgressDialog progressDialog;

    public static void showHorizontalProgressDialog(DownloadService.DownloadBinder binder, Activity activity, String message, boolean cancelable) {
        // Closing the previous dialog first keeps only one on screen and releases its reference.
        cancel();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a max of 100, setProgress takes a percent. For example, 45 fills 45% of the bar.
        progressDialog.setMax(100);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void setProgress(int percent) {
        // Calls made before show or after cancel are ignored.
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public static void cancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so a dialog dismissed
        // elsewhere is still released.
        progressDialog = null;
    }
}
