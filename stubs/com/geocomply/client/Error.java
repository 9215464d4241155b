// Stand-in for the GeoComply SDK's error codes (not served).
package com.geocomply.client;

public enum Error {
    INVALID_LICENSE(601),
    LOCATION_SERVICES_DISABLED(602);

    private final int code;

    Error(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
