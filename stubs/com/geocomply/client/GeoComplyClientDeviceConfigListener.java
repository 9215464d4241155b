// Stand-in for the GeoComply SDK's device configuration listener (not served). Returning true means the
// app deals with the disabled services itself; false fails the request.
package com.geocomply.client;

import java.util.Set;

public interface GeoComplyClientDeviceConfigListener {
    boolean onLocationServicesDisabled(Set<IGeoComplyClient.LocationServiceType> serviceTypes);
}
