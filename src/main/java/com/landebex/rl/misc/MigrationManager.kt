/*
 * Records once in shared preferences that the app has moved to the migration site, then invokes a
 * callback so the navigation bar can refresh. The flag only counts while LanguageManager reports
 * no country selected.
 */
package com.landebex.rl.misc

import android.net.Uri
import com.landebex.rl.BuildConfig

object MigrationManager {
    private const val IS_MIGRATED = "MIGRATION_URL"

    fun checkMigrate(isCompleted: Boolean, uri: Uri, updateNavBar: () -> Unit) {
        if (!isMigratedToNewSite()) {
            if (!uri.host.isNullOrEmpty() && !BuildConfig.MIGRATION_URL.isNullOrEmpty() && !LanguageManager.isCountrySelected()) {
                // Migration is triggered either when the caller reports completion or when the
                // URI's host matches the configured migration URL's host. Once the flag is set,
                // the outer check skips this block.
                if (isCompleted || uri.host == Uri.parse(BuildConfig.MIGRATION_URL).host) {
                    setMigrated()
                    updateNavBar()
                }
            }
        }
    }

    private fun setMigrated() {
        SharedPrefManager.preferences.edit().putBoolean(IS_MIGRATED, true).apply()
    }

    fun isMigratedToNewSite(): Boolean {
        val isMigrated = SharedPrefManager.preferences.getBoolean(IS_MIGRATED, false)
        return isMigrated && !LanguageManager.isCountrySelected()
    }
}
