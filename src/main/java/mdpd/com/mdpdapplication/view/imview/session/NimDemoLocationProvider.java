/*
 * Supplies location messages to the UIKit. requestLocation picks the most recent last-known fix
 * from the enabled providers, with no fresh location request, and hands it to the callback;
 * openMap shows a point through a geo: intent in any map app installed.
 */
package mdpd.com.mdpdapplication.view.imview.session;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 地理位置消息：取最近一次定位，用地图应用查看位置
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        Location location = null;
        // Without fine-location permission no provider is queried, so the user sees the failure
        // toast instead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked; each may return null when it has no cached fix.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest fix. If gps is ten minutes old and network one minute old,
                // network wins.
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        }
        // On failure the callback is never called, so the caller only learns of it through the
        // toast.
        if (location == null) {
            Toast.makeText(context, "无法获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Longitude goes first, matching the callback's order, and the address is always empty.
        callback.onSuccess(location.getLongitude(), location.getLatitude(), "");
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // The geo: URI puts latitude before longitude, the reverse of the method's parameters, and
        // the encoded address becomes the pin label in parentheses.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        // NEW_TASK lets the call work when the context is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
