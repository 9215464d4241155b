// Stand-in for the GeoComply SDK's result listener (not served).
package com.geocomply.client;

public interface GeoComplyClientListener {
    void onGeolocationAvailable(String geolocation);

    void onGeolocationFailed(Error error, String message);
}
