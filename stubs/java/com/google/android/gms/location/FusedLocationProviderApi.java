// Stand-in for Google Play services' fused location provider: hands on to the device's own
// android.location.LocationManager, so a fix given to the device reaches the app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest fix that any provider of the device knows.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // Only the priority and the interval are used: high accuracy maps to GPS, any other
        // priority to the network provider, with no minimum distance. The real fused provider
        // chooses and combines sources itself.
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        android.location.LocationListener deviceListener = listener::onLocationChanged;
        manager(client).requestLocationUpdates(provider, request.interval, 0f, deviceListener,
                Looper.getMainLooper());
        listeners.put(listener, deviceListener);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener deviceListener = listeners.remove(listener);
        if (deviceListener != null) {
            manager(client).removeUpdates(deviceListener);
        }
    }
}
