// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): the push service can't be
// reached here, so init only records that it was asked for.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean inited;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    public static boolean isInited() {
        return inited;
    }
}
