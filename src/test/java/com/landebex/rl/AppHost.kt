package com.landebex.rl

import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.urbanairship.AutopilotProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The host's part that Robolectric skips: a device starts the manifest's content providers before the
 * app. FirebaseApp and Airship outlive a test, so each is started once.
 */
object AppHost {
    fun startContentProviders() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.landebex.rl.firebaseinitprovider")
        }
        Robolectric.setupContentProvider(AutopilotProvider::class.java, "com.landebex.rl.urbanairship.provider")
    }
}
