// Stand-in for the GeoComply SDK's client (not served). No geolocation server is reached: a request
// checks its license and the device's location services (LocationManager), then answers through the
// listener with a geolocation packet built from its inputs and the last known GPS fix.
package com.geocomply.client;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the license first, then whether GPS is enabled, then answers at once on the calling
 * thread with a plain JSON packet of the user fields, custom fields and last GPS fix. When GPS is
 * off, the device-config listener is asked first, and the request fails only when that listener is
 * unset or returns false.
 */
public class GeoComplyClient implements IGeoComplyClient {
    private final LocationManager locationManager;
    private final Map<String, String> customFields = new HashMap<>();
    private GeoComplyClientListener eventListener;
    private GeoComplyClientDeviceConfigListener deviceConfigEventListener;
    private String license;
    private String userId;
    private String userPhoneNumber;
    private String geolocationReason;

    public GeoComplyClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public GeoComplyClientListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(GeoComplyClientListener listener) {
        eventListener = listener;
    }

    public void setDeviceConfigEventListener(GeoComplyClientDeviceConfigListener listener) {
        deviceConfigEventListener = listener;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPhoneNumber(String phoneNumber) {
        userPhoneNumber = phoneNumber;
    }

    public void setGeolocationReason(String reason) {
        geolocationReason = reason;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public boolean isLocationServicesEnabled(LocationServiceType type) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void requestGeolocation() {
        if (license == null || license.isEmpty()) {
            eventListener.onGeolocationFailed(Error.INVALID_LICENSE, "No license is set");
            return;
        }
        if (!isLocationServicesEnabled(LocationServiceType.GPS_LOCATION)) {
            boolean handled = deviceConfigEventListener != null
                    && deviceConfigEventListener.onLocationServicesDisabled(EnumSet.of(LocationServiceType.GPS_LOCATION));
            if (!handled) {
                eventListener.onGeolocationFailed(Error.LOCATION_SERVICES_DISABLED, "Location services are disabled");
            }
            return;
        }
        try {
            JSONObject packet = new JSONObject()
                    .put("user_id", userId)
                    .put("reason", geolocationReason)
                    .put("phone_number", userPhoneNumber)
                    .put("custom_fields", new JSONObject(customFields));
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix != null) {
                packet.put("latitude", fix.getLatitude()).put("longitude", fix.getLongitude());
            }
            eventListener.onGeolocationAvailable(packet.toString());
        } catch (JSONException | SecurityException e) {
            eventListener.onGeolocationFailed(null, e.getMessage());
        }
    }
}
