// Stand-in for the Airship SDK's push manager (not served): keeps the two enabled flags.
package com.urbanairship;

public class PushManager {
    private boolean userNotificationsEnabled;
    private boolean pushEnabled;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
