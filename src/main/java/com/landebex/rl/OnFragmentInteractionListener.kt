/*
 * The host activity's functions that the fragments call; MainActivity implements them.
 */
package com.landebex.rl

import android.content.Context

interface OnFragmentInteractionListener {
    fun getCurrentContext(): Context?
    fun reloadWebView()
    fun refreshLocaleChanged()
    fun showScreen(screen: SCREEN)
    fun hideScreen(screen: SCREEN)
    fun openExternalUrl(url: String)
    fun storagePermissionCheck(): Boolean
}
