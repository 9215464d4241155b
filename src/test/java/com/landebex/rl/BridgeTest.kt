/*
 * Calls MainViewModel's bridge methods the way the page would and checks what follows: intents
 * started, script evaluated back into the WebView, and Airship's named user and tags. pageScript
 * waits for a new evaluated script and answer parses the JSON argument out of it, so most
 * page-facing checks go through those two helpers. Calls that post their answer from a background
 * thread only show up once that answer reaches the main looper, which is why pageScript keeps
 * idling instead of idling once.
 */
package com.landebex.rl

import android.content.Intent
import android.location.LocationManager
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.landebex.rl.misc.ThreatMetrixManager
import com.urbanairship.UAirship
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own started
     * activity, bridge and WebView shadow from these initialisers.
     */
    private val activity = AppHost.startMainActivity().get()
    private val bridge = AppHost.bridge(activity)
    private val webView = shadowOf(AppHost.webView(activity))

    /** Makes a bridge call and returns the script the page is sent back (checkGeoCompliy posts from IO). */
    private fun pageScript(call: () -> Unit): String {
        // A call whose answer is the same text as the previous script cannot be told apart from no
        // answer, so pageScript would then wait the full 5000 ms and return that same text.
        val before = webView.lastEvaluatedJavascript
        call()
        val deadline = System.currentTimeMillis() + 5000
        // Each pass runs everything already posted to the main looper; the loop ends on the first
        // new script or after 5000 ms, whichever comes first.
        do AppHost.idle() while (webView.lastEvaluatedJavascript == before && System.currentTimeMillis() < deadline)
        return webView.lastEvaluatedJavascript
    }

    /** The argument of a NativeInterface.<function>(...) answer. */
    private fun answer(script: String, function: String): JSONObject {
        assertTrue(script, script.startsWith("NativeInterface.$function("))
        // For NativeInterface.onLocationResponse({"data":"ENABLED"}) this keeps the object text
        // between the first '(' after the function name and the trailing ')'.
        return JSONObject(script.substringAfter("(").removeSuffix(")"))
    }

    @Test
    fun openExternalLinkOpensTheUrlOutsideTheApp() {
        bridge.openExternalLink("https://example.org/promo")
        AppHost.idle()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/promo", intent.dataString)
    }

    @Test
    fun getInfoAnswersWithTheConversionDataFromAppsFlyer() {
        // The listener that SpectateApplication handed to AppsFlyer's init
        val field = AppsFlyerLib.getInstance().javaClass.declaredFields
            .first { it.type == AppsFlyerConversionListener::class.java }.apply { isAccessible = true }
        (field.get(null) as AppsFlyerConversionListener).onConversionDataSuccess(mutableMapOf<String, Any>("media_source" to "partner"))

        // The media_source=partner map given to the listener above is what later comes back inside
        // conversionData; get(null) reads the field as a static one, and first throws if no field
        // of that type exists.
        val data = answer(pageScript { bridge.GetInfoForWeb() }, "onGetInfoResponse").getJSONObject("data")

        assertEquals("Android", data.getString("platform"))
        assertEquals(BuildConfig.VERSION_NAME, data.getString("version"))
        // conversionData is itself a JSON string inside data, so it is parsed a second time to
        // reach media_source.
        assertEquals("partner", JSONObject(data.getString("conversionData")).getString("media_source"))
    }

    /**
     * GeoComplyManager keeps the first context it is given, as SingletonHolder does, so every check
     * that reaches it runs in this one test.
     */
    @Test
    fun locationChecksAnswerThePage() {
        // The GPS provider switch on the shadow LocationManager decides what checkLocationStatus
        // reports; it is flipped to off further down for the error path.
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        assertEquals("ENABLED", answer(pageScript { bridge.checkLocationStatus() }, "onLocationResponse").getString("data"))

        // With GPS on, the geolocation check answers through the success callback, and the answer
        // carries both the user ID and the session ID passed in.
        val success = pageScript { bridge.checkGeoCompliy("user-7", "login", "LICENSE", "session-1", "+15550100") }
        assertTrue(success, success.startsWith("NativeInterface.onGeoLocationResponseSuccess("))
        assertTrue(success, success.contains("user-7") && success.contains("session-1"))

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals("DISABLED", answer(pageScript { bridge.checkLocationStatus() }, "onLocationResponse").getString("data"))

        // With GPS now off, the same call answers through the error callback instead.
        val error = pageScript { bridge.checkGeoCompliy("user-7", "login", "LICENSE", "session-1", "+15550100") }
        assertTrue(error, error.startsWith("NativeInterface.onGeoLocationResponseError("))
        // The error comes as a JSON text in a string: LOCATION_SERVICES_DISABLED
        val errorJson = JSONTokener(error.substringAfter("(").removeSuffix(")")).nextValue() as String
        // 602 is the code of Error.LOCATION_SERVICES_DISABLED.
        assertEquals(602, JSONObject(errorJson).getInt("code"))
    }

    @Test
    fun getTMXSessionIDHandsTheSessionToThePageCallback() {
        // A bet placed right after it must not drop the script
        val script = pageScript { bridge.getTMXSessionID("app.tmx.onSession"); bridge.betPlaced() }
        // The answer ends with the callback name and the session ID as two quoted arguments; only
        // the tail is matched, so whatever wraps them is not checked.
        assertTrue(script, script.endsWith("(\"app.tmx.onSession\",\"${ThreatMetrixManager.getSessionID()}\")"))
        assertEquals(32, ThreatMetrixManager.getSessionID()!!.length)
    }

    @Test
    fun pushCallsReachAirshipsNamedUserAndTags() {
        // Traced through the four calls: football is added, risk-low is added, football is
        // removed, so exactly one tag, risk-low, remains on the channel.
        bridge.setPushNotificationAlias("player-42")
        bridge.setPushNotificationTag("football")
        bridge.setPushNotificationRiskTag("risk-low")
        bridge.removePushNotificationTag("football")

        val airship = UAirship.shared()
        assertEquals("player-42", airship.namedUser.id)
        assertEquals(setOf("risk-low"), airship.channel.tags)
    }

    @Test
    fun autopilotTookOffWithPushEnabled() {
        // Nothing here calls the bridge; these checks read the state Airship reached during
        // start-up, with a key that has no DEVELOPMENT in it and inProduction set.
        val airship = UAirship.shared()

        assertTrue(airship.pushManager.isPushEnabled)
        assertTrue(airship.pushManager.userNotificationsEnabled)
        assertTrue(airship.isDataCollectionEnabled)
        assertTrue(airship.airshipConfigOptions.inProduction)
        assertEquals("YOUR_AIRSHIP_PRODUCTION_APP_KEY", airship.airshipConfigOptions.appKey)
        assertFalse(airship.airshipConfigOptions.appKey.contains("DEVELOPMENT"))
    }
}
