package com.landebex.rl.misc

import com.appsflyer.AppsFlyerConversionListener
import org.json.JSONObject

/**
 * Hands AppsFlyer's conversion data on as a JSONObject; the failure and app-open callbacks carry
 * nothing the app keeps.
 */
class AFConversionListener(private val onConversionData: (JSONObject) -> Unit) : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
        conversionData?.let { onConversionData(JSONObject(it)) }
    }

    override fun onConversionDataFail(errorMessage: String?) {}

    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {}

    override fun onAttributionFailure(errorMessage: String?) {}
}
