package com.landebex.rl

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: starts the app on its host and prints what the screen shows. Not part of
 * the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("Application: " + RuntimeEnvironment.getApplication().javaClass.name)
        AppHost.startContentProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Activity: ${activity.javaClass.name}, ${activity.lifecycle.currentState}")
        println("WebView: " + shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        println("Screens over it: " + activity.supportFragmentManager.fragments.map { it.javaClass.simpleName })
        println("Texts: " + texts(activity.window.decorView))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
