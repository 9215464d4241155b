// Stand-in for the ThreatMetrix SDK's completion callback (not served).
package com.threatmetrix.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
