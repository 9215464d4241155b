package com.landebex.rl

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.landebex.rl.viewModels.MainViewModel
import com.urbanairship.AutopilotProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host's part that Robolectric skips, and the views a test reads.
 */
object AppHost {
    /**
     * A device starts the manifest's content providers before the app. FirebaseApp and Airship outlive
     * a test, so each is started once.
     */
    fun startContentProviders() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.landebex.rl.firebaseinitprovider")
        }
        Robolectric.setupContentProvider(AutopilotProvider::class.java, "com.landebex.rl.urbanairship.provider")
    }

    fun startMainActivity(online: Boolean = true): ActivityController<MainActivity> {
        startContentProviders()
        if (online) {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    fun webView(activity: MainActivity): WebView = activity.findViewById(R.id.webView)

    /** The object the page reaches as WrapperInterface. */
    fun bridge(activity: MainActivity) =
        shadowOf(webView(activity)).getJavascriptInterface(MainViewModel.INTERFACE) as MainViewModel

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
