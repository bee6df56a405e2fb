// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the push service can't be
// reached here, so init only records that it was asked for.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Logs only after setDebugMode(true); no push service starts.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }
}
