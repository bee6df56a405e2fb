/*
 * Wraps one private SharedPreferences file, so every instance, whatever Context it was built from,
 * reads and writes the same keys. The getters fall back to fixed defaults.
 */
package mdpd.com.mdpdapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好设置，所有键都存在同一个文件里
 */
public class SPUtils {

    private static final String FILE_NAME = "mdpd_sp";

    private SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过的键返回 ""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes asynchronously: a read right after this sees the new value in memory, but
        // the disk write may still be pending.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 没有存过的键返回 0
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Unlike getString and getInt, this getter lets the caller choose the default for a missing
     * key.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
