// Stand-in for the QQ SDK (com.tencent.tauth.Tencent), a sign-in service: there is no QQ app
// here, so login starts nothing and never completes by itself. A result that does come back to
// the activity (request code 11101) is handed to the listener: a cancel as onCancel, an OK with
// the sign-in JSON in the "response" extra as onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;

    /**
     * Always returns a new, unconfigured object: appId and context are ignored, whereas the QQ SDK
     * uses appId to identify the registered app.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Returns 0: the request is left waiting for a QQ app that isn't installed. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
        }
        return true;
    }
}
