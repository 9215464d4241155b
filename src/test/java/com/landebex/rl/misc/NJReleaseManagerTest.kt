/*
 * Tests NJReleaseManager's release rules through its stored JSON and the SharedPrefManager keys:
 * which release is kept, how long until the next prompt, and when a stored release is dropped.
 * release builds the JSON the manager accepts, varying only version and importance.
 */
package com.landebex.rl.misc

import android.os.Parcel
import com.landebex.rl.databinding.NjReleaseDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The release rules; SpectateApplication has initialised the preferences. */
@RunWith(RobolectricTestRunner::class)
class NJReleaseManagerTest {

    private fun release(version: Int, importance: String) =
        """{"version":$version,"date":"2026-12-01","description":["Fixes"],"importance":"$importance"}"""

    private fun nextPromptTime(): Long = SharedPrefManager["NEXT_PROMPT_SHOWN_TIME", 0L]

    @Test
    fun criticalReleaseIsKeptOverOptionalAndClearsTheWaitOfAnOptionalOne() {
        NJReleaseManager.updateNjReleaseInfo(release(20, "Optional"))
        NJReleaseManager.checkNjReleasePrompt()
        // The first check shows the Optional release and sets a wait, so an immediate second check
        // returns null.
        assertNull(NJReleaseManager.checkNjReleasePrompt())

        NJReleaseManager.updateNjReleaseInfo(release(21, "Critical"))
        // Storing a Critical release sets NEXT_PROMPT_SHOWN_TIME back to 0, lifting the wait left
        // by the Optional one.
        assertEquals(0L, nextPromptTime())
        NJReleaseManager.updateNjReleaseInfo(release(22, "Optional"))

        // The newer Optional 22 did not replace the stored Critical 21, which is what gets
        // prompted.
        val prompted = NJReleaseManager.checkNjReleasePrompt()!!
        assertEquals(21, prompted.versionCode)
        assertEquals(NJReleaseManager.Importance.Critical, prompted.importance)
    }

    @Test
    fun criticalIsPromptedDailyAndOptionalWeekly() {
        for ((importance, days) in listOf("Critical" to 1L, "Optional" to 7L)) {
            // Both keys are cleared so each pass starts with no stored release and no wait.
            SharedPrefManager.remove("UPDATE_STORED_KEY")
            SharedPrefManager.remove("NEXT_PROMPT_SHOWN_TIME")
            NJReleaseManager.updateNjReleaseInfo(release(20, importance))
            val before = System.currentTimeMillis()

            NJReleaseManager.checkNjReleasePrompt()!!

            // Critical gives 1 day (86,400,000 ms) until the next prompt and Optional 7 days,
            // within 5000 ms of the time read just before the check.
            assertEquals(TimeUnit.DAYS.toMillis(days).toDouble(), (nextPromptTime() - before).toDouble(), 5000.0)
            assertNull(NJReleaseManager.checkNjReleasePrompt())
        }
    }

    @Test
    fun installedVersionClearsTheStoredRelease() {
        NJReleaseManager.updateNjReleaseInfo(release(19, "Critical"))

        // Version 19 counts as already installed, since 20 is prompted in the other tests, so
        // nothing is prompted and the stored JSON is dropped.
        assertNull(NJReleaseManager.checkNjReleasePrompt())
        assertFalse(NJReleaseManager.hasNjReleaseJsonData())
    }

    @Test
    fun releaseSurvivesAParcel() {
        val model = NjReleaseDataModel(20, "2026-12-01", arrayListOf("A", "B"), NJReleaseManager.Importance.Optional)
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        // setDataPosition(0) rewinds before reading; equality holds only if every field is written
        // and read back in the same order.
        assertEquals(model, NjReleaseDataModel.createFromParcel(parcel))
        parcel.recycle()
    }
}
