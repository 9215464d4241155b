// Stand-in for the ThreatMetrix SDK's profiler (not served): each profile runs under a fresh session id
// and completes at once, as no profiling server is reached.
package com.threatmetrix.TrustDefender;

import java.util.UUID;

public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private TMXConfig config;

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public synchronized void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXEndNotifier notifier) {
        if (config == null) {
            throw new IllegalStateException("init must be called before profile");
        }
        String sessionID = UUID.randomUUID().toString().replace("-", "");
        notifier.complete(new TMXProfilingHandle.Result(sessionID));
        return new TMXProfilingHandle(sessionID);
    }
}
