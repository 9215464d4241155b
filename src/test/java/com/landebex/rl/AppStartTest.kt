/*
 * Checks a cold start: the Robolectric application is SpectateApplication, a ThreatMetrix session
 * ID already exists before any activity is built, and MainActivity reaches RESUMED with the site
 * in its WebView.
 */
package com.landebex.rl

import androidx.lifecycle.Lifecycle
import com.landebex.rl.misc.ThreatMetrixManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsIntoMainActivityShowingTheSite() {
        assertTrue(RuntimeEnvironment.getApplication() is SpectateApplication)
        assertNotNull(ThreatMetrixManager.getSessionID())

        val activity = AppHost.startMainActivity().get()

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // lastLoadedUrl holds only the most recent load, so this fails if anything else is loaded
        // after the start page.
        assertEquals(BuildConfig.SITE_URL + "?nativeUxVersion=1", shadowOf(AppHost.webView(activity)).lastLoadedUrl)
    }
}
