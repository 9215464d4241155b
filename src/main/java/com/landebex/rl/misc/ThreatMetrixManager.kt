/*
 * Configures the TrustDefender profiling SDK once with connection, timeout, organisation, server
 * and context settings, then starts a profile. The session id is stored as soon as profile
 * returns. The completion notifier later overwrites it with the result's id, which is null when
 * the result is null. getSessionID returns whichever value was stored last.
 */
package com.landebex.rl.misc

import android.content.Context
import com.threatmetrix.TrustDefender.TMXConfig
import com.threatmetrix.TrustDefender.TMXEndNotifier
import com.threatmetrix.TrustDefender.TMXProfiling
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections
import com.threatmetrix.TrustDefender.TMXProfilingHandle
import java.util.concurrent.TimeUnit

object ThreatMetrixManager {
    val TAG: String = ThreatMetrixManager::class.java.name
    private var sessionID: String? = null

    private class CompletionNotifier : TMXEndNotifier {
        override fun complete(result: TMXProfilingHandle.Result?) {
            sessionID = result?.sessionID
        }
    }

    private fun doProfile() {
        val handle = TMXProfiling.getInstance().profile(CompletionNotifier())
        sessionID = handle.sessionID
    }

    fun initialise(applicationContext: Context) {
        val connections = TMXProfilingConnections()
        // Each connection waits up to 20 seconds and is retried up to 3 times.
        connections.setConnectionTimeout(20, TimeUnit.SECONDS)
        connections.setRetryTimes(3)
        val config = TMXConfig()
        config.setOrgId("YOUR_ORG_ID")
        config.setFPServer("profiling.example")
        config.setContext(applicationContext)
        config.setProfilingConnections(connections)
        config.setProfileTimeout(20, TimeUnit.SECONDS)
        // Asks the SDK to register for location services during profiling.
        config.setRegisterForLocationServices(true)
        TMXProfiling.getInstance().init(config)
        doProfile()
    }

    fun getSessionID(): String? = sessionID
}
