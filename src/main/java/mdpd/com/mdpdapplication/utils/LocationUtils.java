/*
 * Gets the device's most recent known position, saves it per user and reports it with the city
 * name to a callback. getPermissions either calls setLocation directly or asks the host Activity
 * or Fragment for permission, and the host calls setLocation again after a grant. setLocation
 * calls loadData when no fix exists; otherwise it stores latitude and longitude under the current
 * user_id, geocodes on a worker thread and delivers callBack on the main thread.
 */
package mdpd.com.mdpdapplication.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次定位，按用户保存经纬度，解析城市后回调
 */
public class LocationUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Context context;
    private Activity activity;
    private Fragment fragment;
    /**
     * Exactly one of activity and fragment is set, depending on which constructor was used.
     */
    private callBackInterface callBack;

    public interface callBackInterface {
        void callBack(double lat, double lng, String city);

        void loadData();
    }

    public LocationUtils(Context context, Activity activity, callBackInterface callBack) {
        this.context = context;
        this.activity = activity;
        this.callBack = callBack;
    }

    public LocationUtils(Context context, Fragment fragment, callBackInterface callBack) {
        this.context = context;
        this.fragment = fragment;
        this.callBack = callBack;
    }

    /**
     * 已有定位权限直接定位，否则以请求码 1 申请，结果由宿主的 onRequestPermissionsResult 处理
     */
    public void getPermissions() {
        // Either fine or coarse permission is enough to read a last known location.
        if (ContextCompat.checkSelfPermission(context, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            setLocation();
        } else if (fragment != null) {
            // A fragment takes precedence, so the result arrives in the fragment's own
            // onRequestPermissionsResult with request code 1.
            fragment.requestPermissions(PERMISSIONS, 1);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }

    /**
     * 没有可用定位时只加载数据
     */
    @SuppressLint("MissingPermission")
    public void setLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm != null) {
            // Only enabled providers are checked, and the fix with the latest timestamp wins.
            for (String provider : lm.getProviders(true)) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        if (best == null) {
            callBack.loadData();
            return;
        }
        final double lat = best.getLatitude();
        final double lng = best.getLongitude();
        SPUtils sp = new SPUtils(context);
        String user_id = sp.getString("user_id");
        // Keys embed the user id, e.g. user "42" gives "longitude_42", so each account keeps its
        // own position.
        sp.putString(String.format("longitude_%s", user_id), String.valueOf(lng));
        sp.putString(String.format("latitude_%s", user_id), String.valueOf(lat));
        final Handler handler = new Handler(Looper.getMainLooper());
        // Geocoder lookups block, so they run off the main thread and the result is posted back
        // through the main-looper handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String city = getCity(lat, lng);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(lat, lng, city);
                    }
                });
            }
        }).start();
    }

    private String getCity(double lat, double lng) {
        try {
            if (Geocoder.isPresent()) {
                // Asks for one address in Chinese locale and uses its locality as the city name.
                List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
                if (list != null && list.size() > 0 && list.get(0).getLocality() != null) {
                    return list.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No geocoder, no result, no locality or any exception all give an empty city, and the
        // callback still fires with the coordinates.
        return "";
    }
}
