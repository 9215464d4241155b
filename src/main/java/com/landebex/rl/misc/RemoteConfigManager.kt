/*
 * Wraps Firebase Remote Config. Construction sets a one-hour minimum fetch interval and loads
 * defaults from an XML resource. fetchAndActivate pulls server values, applies them and hands the
 * finished task to the caller. The getters read from whatever values are active at that moment, so
 * before activation they return the defaults.
 */
package com.landebex.rl.misc

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.landebex.rl.R

class RemoteConfigManager {

    companion object {
        private const val MIGRATION_COMPLETED = "migration_completed"
        private const val NJ_RELEASE = "nj_release"
    }

    private var remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig

    init {
        val configSettings = remoteConfigSettings {
            // 3600 seconds means a fetch within an hour of the last one is served from the cache.
            minimumFetchIntervalInSeconds = 3600
        }
        // Neither async call is awaited, so an early fetch may start before these settings are
        // applied.
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchAndActivate(onCompleteListener: (task: Task<Boolean>) -> Unit) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                onCompleteListener(task)
            }
    }

    fun isMigrationCompleted(): Boolean {
        return remoteConfig[MIGRATION_COMPLETED].asBoolean()
    }

    fun getNjReleaseData(): String {
        return remoteConfig[NJ_RELEASE].asString()
    }
}
