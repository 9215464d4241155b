/*
 * Appends a nativeUxVersion query parameter, read from app resources, to a Uri. Returns the Uri
 * unchanged when the context or the value is null or empty.
 */
package com.landebex.rl.extensions

import android.content.Context
import android.net.Uri

import com.landebex.rl.R

fun Uri.addQueryParams(context: Context?): Uri {
    val nativeUxVersion = context?.resources?.getString(R.string.nativeUxVersion)
    if (nativeUxVersion.isNullOrEmpty()) {
        return this
    }
    val uriBuilder = buildUpon()
    uriBuilder.appendQueryParameter("nativeUxVersion", nativeUxVersion)

    return uriBuilder.build()
}
