/*
 * Detects a permission's "never ask again" state by comparing a stored rationale flag with the
 * current one.
 */
package com.landebex.rl.misc

import android.app.Activity

object PermissionUtils {

    fun neverAskAgainSelected(activity: Activity, permission: String): Boolean {
        val prevShouldShowStatus =
            SharedPrefManager[permission, false]
        val currShouldShowStatus = activity.shouldShowRequestPermissionRationale(permission)
        // After setShouldShowStatus, the stored value is true, so a current rationale of false
        // returns true; if nothing was stored and the rationale is false, it returns false.
        return prevShouldShowStatus != currShouldShowStatus
    }

    fun setShouldShowStatus(permission: String) {
        SharedPrefManager[permission] = true
    }
}
