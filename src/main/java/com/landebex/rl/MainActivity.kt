/*
 * Hosts the site in a WebView and connects it to native features. onCreate applies the saved
 * language, exposes MainViewModel to page scripts, and observes the view model's LiveData; each
 * observer either answers the page through answer() or runs native work such as analytics,
 * location checks or release prompts. Loading and offline overlays are fragments added to and
 * removed from screenContainer by tag. The network callback, page errors and the fragments
 * (through OnFragmentInteractionListener) drive those overlays. The network callback is registered
 * only between onResume and onPause, and a language change starts a fresh activity instead of
 * recreating this one.
 */
package com.landebex.rl

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.landebex.rl.customViews.NavBarButton
import com.landebex.rl.extensions.addQueryParams
import com.landebex.rl.extensions.permissionCheck
import com.landebex.rl.fragments.LoadingScreenFragment
import com.landebex.rl.fragments.NJReleasePromptFragment
import com.landebex.rl.fragments.OfflineScreenFragment
import com.landebex.rl.fragments.OnBoardingFragment
import com.landebex.rl.misc.GeoComplyManager
import com.landebex.rl.misc.LanguageManager
import com.landebex.rl.misc.MigrationManager
import com.landebex.rl.misc.NJReleaseManager
import com.landebex.rl.misc.NetworkStatusManager
import com.landebex.rl.misc.PermissionUtils
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.viewModels.JSMethods
import com.landebex.rl.viewModels.MainViewModel
import org.json.JSONObject

/**
 * Maps each screen to the tag its fragment is added under. showScreen also passes this string to
 * the fragment factory as a class name, so each TAG must be its fragment's class name.
 */
fun SCREEN.tag() = when (this) {
    SCREEN.OFFLINE -> OfflineScreenFragment.TAG
    SCREEN.LOADING -> LoadingScreenFragment.TAG
}

class MainActivity : AppCompatActivity(), OnFragmentInteractionListener {

    companion object {
        /**
         * Preference key that keeps onboarding from being shown more than once.
         */
        private const val ONBOARDING_SHOWN = "ONBOARDING_SHOWN"
        /**
         * The only request code onRequestPermissionsResult acts on.
         */
        private const val REQUEST_STORAGE_PERMISSION = 1
        private const val REQUEST_STORAGE_SETTINGS = 2
        // Path of each nav bar button's section on the site, in button order
        private val NAV_BAR_SECTIONS = listOf("", "live", "mybets")
    }

    /**
     * The activity's context in the app's language; the fragments take their strings from it. Its JVM
     * getter is renamed, as getCurrentContext() is the listener's function.
     */
    @get:JvmName("currentContextOrNull")
    var currentContext: Context? = null
        private set

    private lateinit var viewModel: MainViewModel
    private lateinit var webView: WebView
    private lateinit var networkStatusManager: NetworkStatusManager
    private lateinit var navBarButtons: List<NavBarButton>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the nav bar is filled and the site is loaded, since both read their text and
        // query parameters from this context.
        currentContext = LanguageManager.setLocale(this, LanguageManager.getLanguageCode())
        setContentView(R.layout.activity_main)
        // The provider hands back the same view model across configuration changes, so the
        // JavaScript interface and the observers share one instance.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // The network callback comes on a binder thread, and for every network that comes up: only a
        // page that could not load is reloaded.
        networkStatusManager = NetworkStatusManager(this).apply {
            isOnlineCallback = { runOnUiThread { if (isShown(SCREEN.OFFLINE)) reloadWebView() } }
        }
        webView = findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // Page scripts reach the view model under MainViewModel.INTERFACE. This only works
            // because JavaScript is enabled on the line above.
            addJavascriptInterface(viewModel, MainViewModel.INTERFACE)
            webViewClient = object : WebViewClient() {
                // Each navigation the page starts is checked for a language switch, which restarts
                // the activity. Returning false lets the WebView load the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    switchLanguageFrom(request.url)
                    return false
                }

                // Each finished page is checked against the migration state. The callback
                // refreshes the nav bar's titles and icons.
                override fun onPageFinished(view: WebView, url: String) = checkMigrate(url)

                // Any failed request, including subresources, shows the offline screen, but only
                // while the device is offline. Errors while online leave the page as it is.
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (!NetworkStatusManager.isOnline) showScreen(SCREEN.OFFLINE)
                }
            }
        }
        // Buttons are taken in layout order, and button i opens NAV_BAR_SECTIONS[i], so both lists
        // must stay the same length.
        navBarButtons = listOf(R.id.navBarButton1, R.id.navBarButton2, R.id.navBarButton3).map { findViewById(it) }
        navBarButtons.forEachIndexed { index, button -> button.navigate = { loadSite(NAV_BAR_SECTIONS[index]) } }
        updateNavBar()
        observeViewModel()

        // Loading goes in first, so an offline screen added next is stacked above it.
        // removeDisplay clears loading; reloadWebView clears offline.
        showScreen(SCREEN.LOADING)
        if (!NetworkStatusManager.isOnline) showScreen(SCREEN.OFFLINE)
        // Section "" is the site root.
        loadSite(NAV_BAR_SECTIONS[0])
        // A recreated activity has handled its launch data already.
        if (savedInstanceState == null) switchLanguageFrom(intent.data)
    }

    override fun onResume() {
        super.onResume()
        networkStatusManager.registerCallback()
        // Checked on every resume, so a prompt that fell due while paused shows on return. It is
        // also checked when remote config arrives.
        if (NJReleaseManager.hasNjReleaseJsonData()) showReleasePromptIfDue()
    }

    override fun onPause() {
        super.onPause()
        networkStatusManager.unregisterCallback()
    }

    /**
     * LiveData hands its last value to a newly attached observer. This is why refreshLocaleChanged
     * starts a new activity instead of recreating this one.
     */
    private fun observeViewModel() = viewModel.run {
        removeDisplay.observe(this@MainActivity) {
            // The page's signal that it has rendered ends the loading screen and then offers
            // onboarding.
            hideScreen(SCREEN.LOADING)
            showOnBoardingOnce()
        }
        // Each message is a method and value pair. Methods not listed here are ignored.
        jsMessageString.observe(this@MainActivity) { (method, value) ->
            when (method) {
                JSMethods.JAVASCRIPT -> evaluateScript(value)
                JSMethods.OPEN_EXTERNAL_LINK -> openExternalUrl(value)
                JSMethods.BET_PLACED_TRIGGER -> FirebaseAnalytics.getInstance(this@MainActivity).logEvent("bet_placed", null)
                else -> Unit
            }
        }
        getInfo.observe(this@MainActivity) {
            // conversionData stays an empty string until the AppsFlyer listener in
            // SpectateApplication has delivered.
            answer("onGetInfoResponse", JSONObject()
                .put("platform", MainViewModel.ANDROID)
                .put("version", BuildConfig.VERSION_NAME)
                .put("conversionData", (application as SpectateApplication).conversionData))
        }
        getClientVer.observe(this@MainActivity) { answer("onClientVersionResponse", BuildConfig.VERSION_NAME) }
        getScreenSize.observe(this@MainActivity) {
            answer("onScreenSizeResponse", JSONObject()
                .put("width", resources.displayMetrics.widthPixels)
                .put("height", resources.displayMetrics.heightPixels))
        }
        onCheckLocation.observe(this@MainActivity) {
            // Reports whether location services are on. MainViewModel's executeLocationCheckJSCode
            // turns that into the page's script.
            executeLocationCheckJSCode(GeoComplyManager.getInstance(applicationContext).isLocationServicesEnabled())
        }
        // The script the GeoComplyManager callback produces runs directly in the WebView and is
        // not wrapped by answer().
        checkGeoComply.observe(this@MainActivity) { (_, data) ->
            GeoComplyManager.getInstance(applicationContext).triggerGeolocation(data) { evaluateScript(it) }
        }
        // On new remote config, migration is rechecked against the current page. Release info is
        // updated before the prompt check so that the check reads the new data.
        remoteConfigData.observe(this@MainActivity) {
            checkMigrate(webView.url)
            NJReleaseManager.updateNjReleaseInfo(getNjReleaseData())
            showReleasePromptIfDue()
        }
    }

    private fun loadSite(section: String) {
        // The base URL is chosen at each load, so once migrated every nav button leads to
        // MIGRATION_URL. The section is appended with no separator: "live" becomes a path segment
        // only if the base ends with "/".
        val site = if (MigrationManager.isMigratedToNewSite()) BuildConfig.MIGRATION_URL else BuildConfig.SITE_URL
        webView.loadUrl(Uri.parse(site + section).addQueryParams(currentContext).toString())
    }

    private fun checkMigrate(url: String?) {
        // A null URL, as before any page has loaded, becomes an empty Uri.
        MigrationManager.checkMigrate(viewModel.isMigrationCompleted(), Uri.parse(url.orEmpty())) { updateNavBar() }
    }

    private fun updateNavBar() {
        // Buttons are numbered from 1 to match resource names such as navbar_btn_title_1.
        navBarButtons.forEachIndexed { index, button -> button.updateContent(currentContext, index + 1) }
    }

    private fun switchLanguageFrom(uri: Uri?) {
        if (LanguageManager.shouldSwitchLanguageFromUri(uri, this)) refreshLocaleChanged()
    }

    /**
     * Answers the page in the form NativeInterface.<function>({"data": ...}).
     */
    private fun answer(function: String, data: Any) {
        // JSONObject quotes string data and nests objects as they are. For example,
        // answer("onClientVersionResponse", "1.0") sends onClientVersionResponse({"data":"1.0"})
        // after the interface prefix.
        viewModel.executeJavaScript("${MainViewModel.JAVASCRIPT_INTERFACE}$function(${JSONObject().put("data", data)})")
    }

    private fun evaluateScript(script: String) {
        // evaluateJavascript takes bare script, so a "javascript:" URL prefix is stripped. A null
        // callback drops the script's result.
        webView.evaluateJavascript(script.removePrefix("javascript:"), null)
    }

    private fun showOnBoardingOnce() {
        // The flag is stored before the dialog shows, so onboarding never returns even if it is
        // dismissed right away.
        if (!SharedPrefManager[ONBOARDING_SHOWN, false]) {
            SharedPrefManager[ONBOARDING_SHOWN] = true
            OnBoardingFragment().show(supportFragmentManager, OnBoardingFragment.TAG)
        }
    }

    private fun showReleasePromptIfDue() {
        // A null result means no prompt is due.
        NJReleaseManager.checkNjReleasePrompt()?.let {
            NJReleasePromptFragment.newInstance(it).show(supportFragmentManager, NJReleasePromptFragment.TAG)
        }
    }

    override fun getCurrentContext(): Context? = currentContext

    override fun reloadWebView() {
        // While still offline, the offline screen stays and nothing reloads.
        if (NetworkStatusManager.isOnline) {
            hideScreen(SCREEN.OFFLINE)
            webView.reload()
        }
    }

    /**
     * Starts anew rather than recreate(): a recreated activity keeps the MainViewModel, whose LiveData would
     * hand the old page's last requests to it again.
     */
    override fun refreshLocaleChanged() {
        // The new instance reads the language again in onCreate. finish() drops this one together
        // with its view model.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun isShown(screen: SCREEN) = supportFragmentManager.findFragmentByTag(screen.tag()) != null

    override fun showScreen(screen: SCREEN) {
        // The guard keeps repeated calls from stacking duplicates. commitNow makes the fragment
        // findable by tag at once, so the next isShown sees it.
        if (!isShown(screen)) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, screen.tag())
            supportFragmentManager.beginTransaction()
                .add(R.id.screenContainer, fragment, screen.tag())
                .commitNowAllowingStateLoss()
        }
    }

    override fun hideScreen(screen: SCREEN) {
        supportFragmentManager.findFragmentByTag(screen.tag())?.let {
            // The state-loss commit lets this run after onSaveInstanceState, for example from the
            // network callback.
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    override fun openExternalUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * Returns permissionCheck's result. The settings request code is passed along with the
     * dialog's code.
     */
    override fun storagePermissionCheck() = permissionCheck(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        R.string.storage_permission_title,
        R.string.storage_permission_message,
        REQUEST_STORAGE_PERMISSION,
        REQUEST_STORAGE_SETTINGS
    )

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other requests are ignored. So are empty results, which Android delivers
        // when the request is interrupted.
        if (requestCode != REQUEST_STORAGE_PERMISSION || grantResults.isEmpty()) return
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first entry is read, since this request asks for one permission.
            NJReleaseManager.download(this)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            // Remembered so that a later denial without a rationale reads as never-ask-again.
            PermissionUtils.setShouldShowStatus(permissions[0])
        }
    }
}
