/*
 * Exercises MainActivity's screens around the WebView: the loading and offline fragments,
 * rotation, remote-config migration, the debounced nav bar and switching country from a link. Each
 * test starts its own activity through AppHost, which also gives the device an internet-capable
 * network unless online is false, and finds fragments by their TAG. Firebase remote config
 * outlives a test, so the migration test puts its defaults back in a finally block.
 */
package com.landebex.rl

import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.landebex.rl.customViews.NavBarButton
import com.landebex.rl.fragments.LoadingScreenFragment
import com.landebex.rl.fragments.OfflineScreenFragment
import com.landebex.rl.misc.LanguageManager
import com.landebex.rl.misc.MigrationManager
import com.landebex.rl.viewModels.RemoteConfigMethods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun loadingScreenStaysUntilThePageIsReady() {
        val activity = AppHost.startMainActivity().get()
        val loading = activity.supportFragmentManager.findFragmentByTag(LoadingScreenFragment.TAG) as LoadingScreenFragment
        val image = loading.requireView().findViewById<ImageView>(R.id.loadingScreenIV)
        // assertSame shows the ImageView displays the very drawable the fragment keeps as its
        // animation, not a separate copy.
        assertSame(loading.animation!!, image.drawable)

        // webAppReady is what removes the loading screen; idling runs the posted fragment
        // transaction before the check below.
        AppHost.bridge(activity).webAppReady()
        AppHost.idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag(LoadingScreenFragment.TAG))
    }

    @Test
    fun rotationKeepsTheActivityAndGivesTheLoadingScreenItsLandscapeImage() {
        val controller = AppHost.startMainActivity()
        val activity = controller.get()

        RuntimeEnvironment.setQualifiers("+land")
        // With landscape qualifiers set, configurationChange would recreate an activity that does
        // not handle the change itself; assertSame below shows this one is kept.
        controller.configurationChange()

        assertSame(activity, controller.get())
        val loading = activity.supportFragmentManager.findFragmentByTag(LoadingScreenFragment.TAG)!!
        val background = loading.requireView().findViewById<View>(R.id.loadingScreen).background
        // createdFromResId shows the background was inflated from the landscape drawable after the
        // change.
        assertEquals(R.drawable.loading_screen_landscape, shadowOf(background).createdFromResId)
    }

    @Test
    fun offlineScreenStaysUntilTheNetworkIsBack() {
        val activity = AppHost.startMainActivity(online = false).get()
        val offline = activity.supportFragmentManager.findFragmentByTag(OfflineScreenFragment.TAG)!!
        val reload = offline.requireView().findViewById<TextView>(R.id.reloadButton)
        assertEquals("Reload now", reload.text)

        // Tapping Reload while still offline leaves the offline screen in place.
        reload.performClick()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(OfflineScreenFragment.TAG))

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Calls onAvailable on every registered network callback, as the platform does when a
        // network appears.
        fun networkComesUp() = shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        networkComesUp()

        assertNull(activity.supportFragmentManager.findFragmentByTag(OfflineScreenFragment.TAG))
        // Coming back online removes the offline screen and reloads the WebView exactly once.
        assertEquals(1, shadowOf(AppHost.webView(activity)).reloadInvocations)
        // A further network coming up does not reload a page that loaded.
        networkComesUp()
        assertEquals(1, shadowOf(AppHost.webView(activity)).reloadInvocations)
    }

    @Test
    fun activatedRemoteConfigMigratesTheSiteAndItsNavBar() {
        val activity = AppHost.startMainActivity().get()
        val title = activity.findViewById<NavBarButton>(R.id.navBarButton1).findViewById<TextView>(R.id.title)
        assertEquals("Home", title.text)
        val defaults = Firebase.remoteConfig.setDefaultsAsync(mapOf("migration_completed" to true))
        // setDefaultsAsync completes on a task; idling until it is complete makes
        // migration_completed read true before the data change below.
        while (!defaults.isComplete) AppHost.idle()

        try {
            // Posting FETCH_AND_ACTIVATED with true triggers what a completed fetch would: the
            // migration is recorded and the first nav bar title changes from Home to Sports.
            AppHost.bridge(activity).remoteConfigData.value = RemoteConfigMethods.FETCH_AND_ACTIVATED to true

            assertTrue(MigrationManager.isMigratedToNewSite())
            assertEquals("Sports", title.text)
            val next = AppHost.startMainActivity().get()
            // The migration is stored, so a later start loads MIGRATION_URL instead of SITE_URL,
            // still with the nativeUxVersion=1 query.
            assertEquals(BuildConfig.MIGRATION_URL + "?nativeUxVersion=1", shadowOf(AppHost.webView(next)).lastLoadedUrl)
        } finally {
            // Without this, migration_completed would stay true for later tests, since remote
            // config outlives this one.
            Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    @Test
    fun navBarButtonLoadsItsSectionOncePerTapBurst() {
        val activity = AppHost.startMainActivity().get()
        val webView = shadowOf(AppHost.webView(activity))
        fun tap(id: Int) = activity.findViewById<NavBarButton>(id).findViewById<View>(R.id.navBarButton).performClick()
        // Moves the clock a second on so the first taps below lie more than 200 ms after any
        // earlier time the buttons hold.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))

        tap(R.id.navBarButton2)
        assertEquals(BuildConfig.SITE_URL + "live?nativeUxVersion=1", webView.lastLoadedUrl)
        tap(R.id.navBarButton3)
        assertEquals(BuildConfig.SITE_URL + "mybets?nativeUxVersion=1", webView.lastLoadedUrl)
        // A second tap on a button within 200 ms of its last tap is ignored.
        tap(R.id.navBarButton2)
        assertEquals(BuildConfig.SITE_URL + "mybets?nativeUxVersion=1", webView.lastLoadedUrl)

        // 201 ms after button 2's last counted tap is past the 200 ms window, so the same button
        // loads live again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(201))
        tap(R.id.navBarButton2)
        assertEquals(BuildConfig.SITE_URL + "live?nativeUxVersion=1", webView.lastLoadedUrl)
    }

    @Test
    fun openingACountryHostStartsAnewInItsLanguageWithoutRepeatingTheOldPagesRequests() {
        val first = AppHost.startMainActivity().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        AppHost.bridge(first).openExternalLink("https://example.net/promo")
        // Reading the intent here empties the queue, so the final check only sees intents started
        // after this point.
        AppHost.idle()
        assertEquals(Uri.parse("https://example.net/promo"), app.nextStartedActivity.data)
        // A main-frame GET to a .dk host, built by hand because WebResourceRequest is an
        // interface.
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://www.example.dk/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // false means the WebView keeps loading the URL itself while the country switch happens
        // alongside it.
        assertFalse(shadowOf(AppHost.webView(first)).webViewClient.shouldOverrideUrlLoading(AppHost.webView(first), request))
        AppHost.idle()

        assertEquals("DK", LanguageManager.getCountryCode())
        // The link selected DK and finished this activity, so a new one starts in that locale.
        assertTrue(first.isFinishing)
        // The next activity is built from the intent the finishing one started.
        val next = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().get()
        AppHost.idle()
        assertEquals("DK", next.currentContext!!.resources.configuration.locales[0].country)
        assertNotNull(next.supportFragmentManager.findFragmentByTag(LoadingScreenFragment.TAG))
        // After that intent is taken, none is left, so the new activity did not start the earlier
        // external link again.
        assertNull(app.nextStartedActivity)
    }
}
