/*
 * Checks how LanguageManager reads a country or language from a URL's host, path and query against
 * the default Locale, and its fallback to GB. Each test sets Locale.getDefault, and the @After
 * method puts the JVM default back so later tests start from it.
 */
package com.landebex.rl.misc

import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun switches(url: String) = LanguageManager.shouldSwitchLanguageFromUri(Uri.parse(url), context)

    @Test
    fun countryHostSelectsItsCountryUnlessItIsTheCurrentOne() {
        Locale.setDefault(Locale("en", "DK"))
        // A .dk host while the default locale is already DK asks for no switch.
        assertFalse(switches("https://www.example.dk/"))

        Locale.setDefault(Locale("en", "GB"))
        // From GB, a .se host switches: country SE, counted as selected and spectated, with
        // language sv.
        assertTrue(switches("https://www.example.se/"))
        assertEquals("SE", LanguageManager.getCountryCode())
        assertTrue(LanguageManager.isCountrySelectedSpectated())
        assertEquals("sv", LanguageManager.getLanguageCode())
    }

    @Test
    fun comHostTakesTheLanguageFromThePathFirstThenTheQuery() {
        Locale.setDefault(Locale("en", "GB"))
        // On a .com host the path comes first: dk from the path wins over lang=se in the query.
        assertTrue(switches("https://www.example.com/dk/sports/?lang=se"))
        assertEquals("dk", LanguageManager.getLanguageCode())

        // With no language in the path, lang=se from the query is used.
        assertTrue(switches("https://www.example.com/sports/?lang=se"))
        assertEquals("se", LanguageManager.getLanguageCode())

        // A longer first path segment with lang=fr, and a bare en path, both give no switch.
        assertFalse(switches("https://www.example.com/denmark/?lang=fr"))
        assertFalse(switches("https://www.example.com/en/"))
    }

    @Test
    fun gbIsTheDefaultCountry() {
        // Before any switch the country reads GB and does not count as selected.
        assertEquals("GB", LanguageManager.getCountryCode())
        assertFalse(LanguageManager.isCountrySelected())

        Locale.setDefault(Locale("en", "GB"))
        switches("https://www.example.dk/")
        assertTrue(LanguageManager.isCountrySelected())

        // Resetting after a .dk switch returns the country to GB, no longer selected.
        LanguageManager.resetCountryIfSelected()
        assertEquals("GB", LanguageManager.getCountryCode())
        assertFalse(LanguageManager.isCountrySelected())
    }
}
