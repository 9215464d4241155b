// Stand-in for the GeoComply SDK (com.geocomply.client), which no registry here serves: only the members
// the app calls, written from its callers.
package com.geocomply.client;

public interface IGeoComplyClient {
    enum LocationServiceType {
        GPS_LOCATION
    }
}
