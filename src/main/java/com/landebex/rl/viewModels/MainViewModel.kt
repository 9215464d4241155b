/*
 * Bridges a WebView's JavaScript calls to native code. Each @JavascriptInterface method turns a
 * call into a (JSMethods tag, payload) pair set on a LiveData for an observer to act on, and
 * scripts to run back in the page leave through jsMessageString. Remote config is fetched once at
 * construction, and its success is reported through remoteConfigData. Push-notification alias and
 * tag calls go straight to the shared Airship instance without LiveData. Bridge methods run on a
 * WebView background thread, so most of them switch to Dispatchers.Main before setting LiveData.
 */
package com.landebex.rl.viewModels

import android.webkit.JavascriptInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landebex.rl.misc.RemoteConfigManager
import com.landebex.rl.misc.ThreatMetrixManager
import com.urbanairship.UAirship
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainViewModel : ViewModel() {

    companion object {
        const val INTERFACE = "WrapperInterface"
        /**
         * Prefix for a javascript: URL that calls a function on the page's NativeInterface object,
         * as executeLocationCheckJSCode does.
         */
        const val JAVASCRIPT_INTERFACE = "javascript:NativeInterface."
        const val ANDROID = "Android"
    }

    /**
     * Request LiveData carry an empty-string payload. The tag lets an observer shared between
     * streams tell the requests apart.
     */
    val getInfo = MutableLiveData<Pair<JSMethods, String>>()
    val getClientVer = MutableLiveData<Pair<JSMethods, String>>()
    /**
     * Shared by executeJavaScript, betPlaced and openExternalLink, so its observer must switch on
     * the first element.
     */
    val jsMessageString = MutableLiveData<Pair<JSMethods, String>>()
    val removeDisplay = MutableLiveData<Pair<JSMethods, String>>()
    val getScreenSize = MutableLiveData<Pair<JSMethods, String>>()
    val onCheckLocation = MutableLiveData<Pair<JSMethods, String>>()
    val checkGeoComply = MutableLiveData<Pair<JSMethods, GeoComplyData>>()
    val remoteConfigData = MutableLiveData<Pair<RemoteConfigMethods, Boolean>>()

    private val remoteConfigManager = RemoteConfigManager()

    /**
     * Starts at construction. LiveData keeps its last value, so an observer that subscribes after
     * the fetch still receives it.
     */
    init {
        fetchAndActivateRemoteConfigData()
    }

    fun fetchAndActivateRemoteConfigData() {
        // Posts only when the task succeeded and its result is true. Otherwise nothing is posted
        // and no error is reported.
        remoteConfigManager.fetchAndActivate { task ->
            if (task.isSuccessful && task.result) {
                viewModelScope.launch(Dispatchers.Main) {
                    remoteConfigData.postValue(RemoteConfigMethods.FETCH_AND_ACTIVATED to true)
                }
            }
        }
    }

    fun executeJavaScript(script: String) {
        // Set on Main rather than posted, so a second script does not replace one still pending.
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.value = JSMethods.JAVASCRIPT to script
        }
    }

    fun executeLocationCheckJSCode(locationEnabled: Boolean) {
        // For example, true yields
        // javascript:NativeInterface.onLocationResponse({"data":"ENABLED"}).
        val statusString = if (locationEnabled) "ENABLED" else "DISABLED"
        val jsData = JSONObject()
        jsData.put("data", statusString)
        executeJavaScript("${JAVASCRIPT_INTERFACE}onLocationResponse($jsData)")
    }

    fun isMigrationCompleted(): Boolean = remoteConfigManager.isMigrationCompleted()

    fun getNjReleaseData() = remoteConfigManager.getNjReleaseData()

    @JavascriptInterface
    fun webAppReady() {
        viewModelScope.launch(Dispatchers.Main) {
            // postValue defers delivery even on Main, so repeated calls before delivery reach the
            // observer only once.
            removeDisplay.postValue(JSMethods.WEB_APP_READY to "")
        }
    }

    @JavascriptInterface
    fun betPlaced() {
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.value = JSMethods.BET_PLACED_TRIGGER to ""
        }
    }

    @JavascriptInterface
    fun openExternalLink(url: String) {
        viewModelScope.launch(Dispatchers.Main) {
            jsMessageString.value = JSMethods.OPEN_EXTERNAL_LINK to url
        }
    }

    @JavascriptInterface
    fun GetInfoForWeb() {
        viewModelScope.launch(Dispatchers.Main) {
            getInfo.value = JSMethods.GET_INFO to ""
        }
    }

    @JavascriptInterface
    fun GetClientVer() {
        viewModelScope.launch(Dispatchers.Main) {
            getClientVer.value = JSMethods.GET_CLIENT_VERSION to ""
        }
    }

    @JavascriptInterface
    fun getScreenSize() {
        viewModelScope.launch(Dispatchers.Main) {
            getScreenSize.value = JSMethods.GET_SCREEN_SIZE to ""
        }
    }

    @JavascriptInterface
    fun setPushNotificationAlias(alias: String) {
        // Runs directly on the bridge thread without switching to Main.
        val airship = UAirship.shared()
        val namedUser = airship.namedUser
        namedUser.id = alias
    }

    @JavascriptInterface
    fun setPushNotificationTag(tag: String) {
        val airship = UAirship.shared()
        // Adds one tag and leaves the channel's existing tags in place. setPushNotificationRiskTag
        // does the same.
        airship.channel.editTags()
            .addTag(tag)
            .apply()
    }

    @JavascriptInterface
    fun setPushNotificationRiskTag(riskTag: String) {
        val airship = UAirship.shared()
        airship.channel.editTags()
            .addTag(riskTag)
            .apply()
    }

    @JavascriptInterface
    fun removePushNotificationTag(tag: String) {
        val airship = UAirship.shared()
        airship.channel.editTags()
            .removeTag(tag)
            .apply()
    }

    @JavascriptInterface
    fun checkLocationStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            onCheckLocation.postValue(JSMethods.ON_CHECK_LOCATION to "")
        }
    }

    @JavascriptInterface
    fun checkGeoCompliy(
        userId: String,
        geolocationReason: String,
        license: String,
        sessionKey: String,
        phoneNumber: String
    ) {
        // postValue may be called from IO. The pair is delivered to observers on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            checkGeoComply.postValue(
                JSMethods.CHECK_GEOCOMPLY to
                        GeoComplyData(
                            userId,
                            geolocationReason,
                            license,
                            sessionKey,
                            phoneNumber
                        )
            )
        }
    }

    @JavascriptInterface
    fun getTMXSessionID(callbackString: String) {
        // A null session ID becomes an empty string.
        val sessionID = ThreatMetrixManager.getSessionID()
        // JSONObject.quote turns both values into JSON string literals, so quotes or backslashes
        // inside them cannot end the literal early.
        val callbackPath = JSONObject.quote(callbackString)
        val sessionValue = JSONObject.quote(sessionID.orEmpty())
        // The script walks the dotted path from window. For example, "a.b.cb" resolves window.a.b
        // and then calls cb with the session ID. If any step is null or the last name is not a
        // function, nothing is called.
        executeJavaScript(
            "(function(p,v){var o=window,k=p.split('.'),i;" +
                    "for(i=0;i<k.length-1&&o!=null;i++){o=o[k[i]];}" +
                    "if(o!=null&&typeof o[k[i]]==='function'){o[k[i]](v);}" +
                    "})($callbackPath,$sessionValue)"
        )
    }

}
