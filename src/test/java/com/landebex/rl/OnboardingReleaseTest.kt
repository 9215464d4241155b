/*
 * Covers the onboarding dialog shown after the first webAppReady and the release prompt raised
 * from a stored release. startWithStoredRelease stores a Critical release before the activity
 * starts, so the prompt is up once the looper idles; click and downloadEnds drive the dialog
 * buttons and the DownloadManager completion broadcast. The shadow DownloadManager is read by
 * request id, and the ids used run 0, 1, 2 in the order downloads are enqueued.
 */
package com.landebex.rl

import android.Manifest
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.landebex.rl.databinding.OnBoardingModel
import com.landebex.rl.databinding.OnboardingPageBinding
import com.landebex.rl.fragments.NJReleasePromptFragment
import com.landebex.rl.fragments.OnBoardingFragment
import com.landebex.rl.misc.NJReleaseManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingReleaseTest {

    private val app = RuntimeEnvironment.getApplication()
    private val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
    /**
     * Version 20 with Critical importance; its two description entries become the bullet lines
     * checked in the prompt.
     */
    private val critical = """{"version":20,"date":"2026-12-01","description":["Faster start","Fixes"],"importance":"Critical"}"""

    /**
     * Returns null when no fragment has the tag, which is how the tests see that a dialog was
     * dismissed.
     */
    private fun dialog(activity: MainActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun startWithStoredRelease(): ActivityController<MainActivity> {
        NJReleaseManager.updateNjReleaseInfo(critical)
        // Idling lets the prompt's fragment transaction run before a test looks for it.
        return AppHost.startMainActivity().also { AppHost.idle() }
    }

    private fun click(activity: MainActivity, tag: String, id: Int) {
        dialog(activity, tag)!!.requireView().findViewById<View>(id).performClick()
        AppHost.idle()
    }

    /** What DownloadManager broadcasts when download [id] ends with [status]. */
    private fun downloadEnds(id: Long, status: Int) {
        // Sets the status the app will find for that id before the completion broadcast for it is
        // sent.
        shadowOf(downloads.getRequest(id)).status = status
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        AppHost.idle()
    }

    @Test
    fun onboardingShowsOnlyAfterTheFirstWebAppReady() {
        val activity = AppHost.startMainActivity().get()
        AppHost.bridge(activity).webAppReady()
        AppHost.idle()
        assertTrue(dialog(activity, OnBoardingFragment.TAG)!!.dialog!!.isShowing)

        click(activity, OnBoardingFragment.TAG, R.id.close_btn)
        assertNull(dialog(activity, OnBoardingFragment.TAG))

        // A second webAppReady after closing shows no dialog: onboarding follows the first ready
        // only.
        AppHost.bridge(activity).webAppReady()
        AppHost.idle()
        assertNull(dialog(activity, OnBoardingFragment.TAG))
    }

    @Test
    fun lastOnboardingPageLoginClosesItAndOpensThePageLogin() {
        val activity = AppHost.startMainActivity().get()
        AppHost.bridge(activity).webAppReady()
        AppHost.idle()
        val view = dialog(activity, OnBoardingFragment.TAG)!!.requireView()
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        // Jumps straight to the last page without smooth scrolling; the idle after it lets
        // ViewPager2 bind that page.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        AppHost.idle()

        val login = view.findViewById<Button>(R.id.onBoardingBtnLoginTitle)
        assertEquals("Log in", login.text)
        login.performClick()
        AppHost.idle()

        assertNull(dialog(activity, OnBoardingFragment.TAG))
        // The login button runs a script that calls rllogin.show() only when the page defines
        // rllogin.
        assertEquals("if(typeof rllogin !=\"undefined\"){rllogin.show();}",
            shadowOf(AppHost.webView(activity)).lastEvaluatedJavascript)
    }

    @Test
    fun onboardingPageWithoutAModelClearsItsViews() {
        val binding = DataBindingUtil.inflate<OnboardingPageBinding>(LayoutInflater.from(app), R.layout.onboarding_page, null, false)
        binding.setOnBoarding(OnBoardingModel("Wallet", "Pay in", R.drawable.onboarding_wallet))
        binding.executePendingBindings()

        // Rebinding with null after a real model must clear the image and the title instead of
        // keeping the earlier values.
        binding.setOnBoarding(null)
        binding.executePendingBindings()

        assertNull(binding.onBoardingImg.drawable)
        assertEquals("", binding.onBoardingTitle.text.toString())
    }

    @Test
    fun criticalReleaseIsPromptedAndDownloadedWithThePermission() {
        // With storage permission already granted, the download button enqueues at once without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = startWithStoredRelease()
        val activity = controller.get()
        val view = dialog(activity, NJReleasePromptFragment.TAG)!!.requireView()
        assertEquals("Released on 2026-12-01", view.findViewById<TextView>(R.id.date).text)
        // Each description entry becomes a bullet followed by two spaces, and the entries are
        // joined by newlines.
        assertEquals("\u2022  Faster start\n\u2022  Fixes", view.findViewById<TextView>(R.id.description).text)

        click(activity, NJReleasePromptFragment.TAG, R.id.downloadBtn)

        assertNull(dialog(activity, NJReleasePromptFragment.TAG))
        assertEquals(1, downloads.requestCount)
        // The first enqueued request has id 0 and carries the release's APK URI.
        assertEquals("https://downloads.example/app.apk", shadowOf(downloads.getRequest(0)).uri.toString())
        // A failed download is not installed, nor one that a second download replaced.
        downloadEnds(0, DownloadManager.STATUS_FAILED)
        // These two downloads get ids 1 and 2; the later one replaces the earlier as the current
        // download.
        NJReleaseManager.download(activity)
        NJReleaseManager.download(activity)
        // pause, stop and destroy run in that order, as when the activity closes.
        controller.pause().stop().destroy()
        // Id 1 succeeds, but id 2 replaced it, so no install intent is started.
        downloadEnds(1, DownloadManager.STATUS_SUCCESSFUL)
        assertNull(shadowOf(app).nextStartedActivity)
        // The latest, once downloaded, is handed to the installer through the FileProvider, though the
        // activity has closed.
        downloadEnds(2, DownloadManager.STATUS_SUCCESSFUL)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer receives a content URI from the FileProvider, not a file path.
        assertEquals("content://com.nj888sport.rl.fileprovider/downloads/888SportNj.apk", install.dataString)
        // Exactly one install intent is started for the three completions.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun downloadWithoutThePermissionRequestsItFirst() {
        val activity = startWithStoredRelease().get()

        click(activity, NJReleasePromptFragment.TAG, R.id.downloadBtn)

        // Without the permission, tapping download asks for WRITE_EXTERNAL_STORAGE and enqueues
        // nothing yet.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        assertEquals(0, downloads.requestCount)
        // Feeding a grant back for the same request code then enqueues the one download.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, downloads.requestCount)
    }

    @Test
    fun dismissClosesThePromptWithoutDownloading() {
        val activity = startWithStoredRelease().get()

        click(activity, NJReleasePromptFragment.TAG, R.id.dismissBtn)

        assertNull(dialog(activity, NJReleasePromptFragment.TAG))
        // Dismiss neither asks for permission nor enqueues a download.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun permissionDeniedForGoodLeadsToTheAppSettings() {
        val activity = AppHost.startMainActivity().get()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val packageManager = shadowOf(activity.packageManager)
        // First denial: the system would show a rationale next time, which is remembered.
        packageManager.setShouldShowRequestPermissionRationale(permission, true)
        // A denial while the system would still show a rationale leads storagePermissionCheck to
        // ask again and return false.
        activity.onRequestPermissionsResult(1, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(activity.storagePermissionCheck())
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(permission), request.requestedPermissions)

        // Denied with "don't ask again": no rationale any more, so the settings dialog shows instead.
        packageManager.setShouldShowRequestPermissionRationale(permission, false)
        assertFalse(activity.storagePermissionCheck())
        // assertSame shows no new permission request was made; the settings dialog is shown
        // instead.
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        // The positive button opens this app's details screen through startActivityForResult.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()

        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // The package: URI names this app, so settings opens its own page.
        assertEquals("package:com.landebex.rl", settings.intent.dataString)
    }
}
