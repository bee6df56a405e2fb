// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.api.model.location.LocationProvider): where location messages get their place.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {
    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }
}
