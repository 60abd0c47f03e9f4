/*
 * Checks the settings, about and contact screens by the intents they start and the pages their
 * WebView loads, using Robolectric shadows and no server. started takes the next started intent,
 * so each call returns the one that followed the previous check. Rate us is tried twice. The first
 * try expects the store scheme. The second comes after unresolvable intents are made to fail and
 * expects the web listing instead. Contact values come from Firebase Remote Config defaults that
 * are set before the app starts.
 */
package com.valronix.mahmoodrice.view.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.idle
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.view.main.MainActivity
import com.valronix.mahmoodrice.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun tearDown() = stopApp()

    private val listing = "https://play.google.com/store/apps/details?id=com.valronix.mahmoodrice"

    /**
     * nextStartedActivity removes the intent it returns, so each click is checked against its own
     * intent.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    private fun MainActivity.loadedUrl() = shadowOf(findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun rateUsOpensTheStoreListingOrElseTheWebListing() {
        val activity = startApp()
        activity.click(R.id.home_settings_button)
        activity.click(R.id.rate_us)
        // Activities are not checked yet, so the store intent starts even though no app handles
        // it.
        assertEquals(Uri.parse("market://details?id=com.valronix.mahmoodrice"), activity.started().data)

        // No store app: only a browser handles the web listing.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(listing)), browser)
        // With activity checks on, starting an intent that nothing resolves fails. The store
        // intent therefore fails, and only the web listing that the browser handles can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.click(R.id.rate_us)
        assertEquals(Uri.parse(listing), activity.started().data)
    }

    @Test
    fun recommendUsSharesTheListing() {
        val activity = startApp()
        activity.click(R.id.home_settings_button)
        activity.click(R.id.recommend_us)
        val chooser = activity.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // Only the end of the shared text is fixed: it must finish with the web listing.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(listing))
    }

    @Test
    fun aboutAndPrivacyLoadTheirPagesInTheStoredLanguage() {
        // sv is the stored language, and it appears as the language path segment in both page
        // addresses.
        val activity = startApp("sv")
        activity.click(R.id.home_about_button)
        assertEquals("https://webpages.example/sv/pages/about", activity.loadedUrl())

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.click(R.id.home_settings_button)
        activity.click(R.id.privacy_policy)
        assertEquals("https://content.example/sv/pages/privacy", activity.loadedUrl())
    }

    @Test
    fun contactShowsRemoteConfigsValuesAndPhoneOpensTheDialer() {
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "contact_address" to "1 Rice Street", "contact_email" to "info@rice.example",
            "contact_fax" to "+46 8 2", "contact_phone" to "+46 8 1", "social_youtube" to "https://video.example/rice"
        ))
        // Waits for the defaults to be set, so the contact screen reads these values when it
        // opens.
        waitFor { defaults.isComplete }
        val activity = startApp()
        activity.click(R.id.home_contact_button)

        val texts = listOf(R.id.address, R.id.email, R.id.fax, R.id.phone).map { activity.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("1 Rice Street", "info@rice.example", "+46 8 2", "+46 8 1"), texts)
        activity.click(R.id.phone)
        val dial = activity.started()
        assertEquals(Intent.ACTION_VIEW, dial.action)
        // The phone number goes into the tel URI as it stands, spaces included.
        assertEquals(Uri.parse("tel://+46 8 1"), dial.data)
        activity.click(R.id.btn_yt)
        assertEquals(Uri.parse("https://video.example/rice"), activity.started().data)
    }
}
