/*
 * Starts the process-wide services once: shared preferences, Firebase Analytics, AppsFlyer
 * tracking and ThreatMetrixManager. It also keeps the latest AppsFlyer conversion data as a JSON
 * string, which MainActivity sends to the page in its getInfo answer.
 */
package com.landebex.rl

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.landebex.rl.misc.AFConversionListener
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.misc.ThreatMetrixManager
import org.json.JSONObject

class SpectateApplication: Application() {

    /**
     * Empty until the conversion listener delivers. Each delivery replaces the previous value.
     */
    var conversionData: String = ""
        private set

    override fun onCreate() {
        super.onCreate()
        // Runs first so preferences are ready before any activity reads them.
        SharedPrefManager.initialise(this)
        FirebaseAnalytics.getInstance(this)
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", AFConversionListener { setConversionData(it) }, this)
        AppsFlyerLib.getInstance().startTracking(this)
        ThreatMetrixManager.initialise(this)
    }

    private fun setConversionData(jsonObject: JSONObject) {
        conversionData = jsonObject.toString()
    }

}
