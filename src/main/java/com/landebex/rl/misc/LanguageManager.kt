/*
 * Decides from an incoming URI's host whether to store a new country or language choice in shared
 * preferences, and builds locale-configured contexts from the stored values. A host ending in
 * "com" is resolved through a path prefix or the lang query parameter against the country_codes
 * resource array. Any other last host label is treated as a country code. The stored country and
 * language keys are read back by the query methods and by setLocale. An unset country reads as GB,
 * which the code treats as "no country selected".
 */
package com.landebex.rl.misc

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import com.landebex.rl.R
import java.util.Locale

object LanguageManager {
    private const val LANG = "lang"
    private const val COUNTRY = "country"
    private const val DEFAULT_COUNTRY_CODE = "GB"

    /**
     * Returns true only when something was written to preferences; a null URI or host returns
     * false. Example: a host ending in "se" gives "SE", and if the default country is not SE,
     * country "SE" and language "sv" are stored.
     */
    fun shouldSwitchLanguageFromUri(uri: Uri?, context: Context): Boolean {
        uri?.host?.let { host ->
            val countryCode = host.split(".").last()
            val switched = when (countryCode) {
                "com" -> handleCom(uri, getAllCountryCodes(context))
                else -> countryCode.uppercase().takeIf { it != Locale.getDefault().country }
                    ?.let { saveCountry(countryCode); true }
                    ?: false
            }
            return switched
        }
        return false
    }

    /**
     * Path prefixes are checked before the lang parameter, so "/dk/..." wins over "?lang=se". The
     * first matching code returns immediately.
     */
    private fun handleCom(url: Uri, countryCodes: Array<String>): Boolean {
        url.path?.let { path ->
            countryCodes.forEach { detectedCountryCode ->
                if (path.startsWith("/$detectedCountryCode/")) {
                    return saveLanguage(detectedCountryCode)
                }
            }
        }
        url.getQueryParameter(LANG)?.let { lang ->
            countryCodes.forEach { detectedCountryCode ->
                if (lang == detectedCountryCode) {
                    return saveLanguage(detectedCountryCode)
                }
            }
        }
        return false
    }

    /**
     * Also replaces the process-wide default Locale, which later Locale.getDefault() comparisons
     * in shouldSwitchLanguageFromUri and saveLanguage then see.
     */
    fun setLocale(context: Context?, language: String): Context? {
        val lang = getSupportedLanguage(language)
        return updateResources(context, lang)
    }

    private fun getAllCountryCodes(context: Context?): Array<String> {
        // Throws if the context or its resources is null.
        return context?.resources?.getStringArray(R.array.country_codes)!!
    }

    fun isCountrySelected(): Boolean {
        val countryCode = SharedPrefManager.preferences.getString(COUNTRY, DEFAULT_COUNTRY_CODE)!!
        // GB doubles as the unset value, so storing GB explicitly also counts as no country
        // selected.
        return countryCode != DEFAULT_COUNTRY_CODE
    }
    fun isCountrySelectedSpectated(): Boolean {
        val countryCodes = listOf("SE")

        val countryCode = SharedPrefManager.preferences.getString(COUNTRY, DEFAULT_COUNTRY_CODE)!!
        return countryCode in countryCodes
    }
    fun getCountryCode(): String {
        return SharedPrefManager.preferences.getString(COUNTRY, DEFAULT_COUNTRY_CODE)!!
    }

    fun getLanguageCode(): String {
        val primaryLangCode = getSupportedLanguage(Locale.getDefault().language)
        return SharedPrefManager.preferences.getString(LANG, primaryLangCode)!!
    }

    /**
     * Removing both keys makes later reads fall back to GB and to the supported device language.
     */
    fun resetCountryIfSelected() {
        if (isCountrySelected()) {
            SharedPrefManager.remove(LANG)
            SharedPrefManager.remove(COUNTRY)
        }
    }

    private fun saveLanguage(lang: String): Boolean {
        // Forces the country to GB, so a language chosen through a "com" URI never leaves a
        // country selected.
        SharedPrefManager.preferences.edit().putString(COUNTRY, DEFAULT_COUNTRY_CODE).apply()
        // Compares a code taken from the country_codes array with the default locale's language
        // code.
        val hasChanged = lang != Locale.getDefault().language
        if (hasChanged) {
            SharedPrefManager.preferences.edit().putString(LANG, lang).apply()
        }
        return hasChanged
    }

    private fun saveCountry(countryCode: String) {
        val language = mapToLangCode(countryCode)
        SharedPrefManager.preferences.edit().putString(LANG, language).apply()
        SharedPrefManager.preferences.edit().putString(COUNTRY, countryCode.uppercase()).apply()
    }

    private fun mapToLangCode(countryCode: String): String {
        // Extend this map as needed for other countries
        val langMap = hashMapOf(
            "dk" to "da",
            "se" to "sv"
        )
        // Unmapped codes are used as the language unchanged, e.g. "de" stays "de".
        return langMap[countryCode] ?: countryCode
    }

    private fun updateResources(context: Context?, language: String): Context? {
        val country = SharedPrefManager.preferences.getString(COUNTRY, DEFAULT_COUNTRY_CODE)!!
        // The country comes from preferences, so a stored "SE" with language "en" yields en_SE.
        val locale = Locale(language, country)
        Locale.setDefault(locale)

        val config = Configuration().apply { setLocale(locale) }
        return context?.createConfigurationContext(config)
    }

    private fun getSupportedLanguage(lang: String): String {
        // Only English is supported; the requested language is ignored
        return "en"
    }
}
