/*
 * Wraps a GeoComply client and turns its geolocation results into javascript: URLs that call
 * NativeInterface. Instances are built only through the companion's SingletonHolder.
 * triggerGeolocation stores the completion callback, registers this object as the client's
 * listeners, copies the request fields onto the client and starts a request. The client then calls
 * onGeolocationAvailable or onGeolocationFailed, and both feed the stored callback.
 */
package com.landebex.rl.misc

import android.content.Context

import com.geocomply.client.Error
import com.geocomply.client.GeoComplyClient
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.IGeoComplyClient
import com.landebex.rl.viewModels.GeoComplyData

import org.json.JSONObject

class GeoComplyManager private constructor(context: Context) : GeoComplyClientListener, GeoComplyClientDeviceConfigListener {

    companion object : SingletonHolder<GeoComplyManager, Context>(::GeoComplyManager)

    /**
     * Shared across requests: each triggerGeolocation call replaces it, so results go to the
     * latest caller, and nothing is delivered before the first call.
     */
    private var completionBlock: ((String) -> Unit)? = null
    private val client = GeoComplyClient(context)

    fun triggerGeolocation(data: GeoComplyData, completionBlock: (response: String) -> Unit) {
        this.completionBlock = completionBlock

        client.eventListener = this
        client.setDeviceConfigEventListener(this)

        client.license = data.license
        client.userId = data.userId
        client.setUserPhoneNumber(data.phoneNumber)
        client.setGeolocationReason(data.geolocationReason)
        client.customFields["session_key"] = data.sessionKey

        client.requestGeolocation()
    }

    fun isLocationServicesEnabled(): Boolean {
        return client.isLocationServicesEnabled(IGeoComplyClient.LocationServiceType.GPS_LOCATION)
    }

    override fun onGeolocationAvailable(geolocation: String?) {
        // Quoted as a JS string literal so the payload cannot break out of the call
        completionBlock?.invoke("javascript:NativeInterface.onGeoLocationResponseSuccess(${JSONObject.quote(geolocation ?: "")})")
    }

    override fun onGeolocationFailed(error: Error?, message: String?) {
        val jsonObject = JSONObject().apply {
            // A null error or message leaves that key out of the object.
            put("code", error?.code)
            put("description", message)
        }

        completionBlock?.invoke("javascript:NativeInterface.onGeoLocationResponseError(${JSONObject.quote(jsonObject.toString())})")
    }

    override fun onLocationServicesDisabled(serviceType: MutableSet<IGeoComplyClient.LocationServiceType>?): Boolean = false
}
