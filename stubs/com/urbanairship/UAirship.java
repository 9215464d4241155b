// Stand-in for the Airship SDK's UAirship (not served): no push server is reached; it keeps the push
// settings, channel tags and named user that the app sets, so that they can be read back.
package com.urbanairship;

public class UAirship {
    private static UAirship sharedAirship;

    private final AirshipConfigOptions airshipConfigOptions;
    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();
    private final NamedUser namedUser = new NamedUser();
    private boolean dataCollectionEnabled;

    private UAirship(AirshipConfigOptions options) {
        airshipConfigOptions = options;
    }

    static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    static synchronized void takeOff(Autopilot autopilot, AirshipConfigOptions options) {
        sharedAirship = new UAirship(options);
        autopilot.onAirshipReady(sharedAirship);
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Airship has not taken off");
        }
        return sharedAirship;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }
}
