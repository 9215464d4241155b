// Stand-in for the Airship SDK's named user (not served): the id the app associates with the channel.
package com.urbanairship;

public class NamedUser {
    private String id;

    public synchronized String getId() {
        return id;
    }

    public synchronized void setId(String id) {
        this.id = id;
    }
}
