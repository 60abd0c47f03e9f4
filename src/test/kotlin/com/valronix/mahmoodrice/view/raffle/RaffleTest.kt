/*
 * Drives the raffle form against a mock server. fill sets the four fields in order, send taps save
 * and waits for a newly shown AlertDialog, reading and dismissing it, and values reads the fields
 * back. Tests cover an accepted entry then a reused code, local validation that sends nothing, a
 * failed request that keeps the fields, and the terms page address. The routes map is looked up on
 * every request, so a test can change an answer part-way through.
 */
package com.valronix.mahmoodrice.view.raffle

import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.json
import com.valronix.mahmoodrice.screen
import com.valronix.mahmoodrice.server
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.view.main.MainActivity
import com.valronix.mahmoodrice.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RaffleTest {

    private lateinit var server: MockWebServer

    @After
    fun tearDown() {
        stopApp()
        server.shutdown()
    }

    /**
     * The form's field ids in the order fill and values use: name, email, phone, code.
     */
    private val fields = listOf(R.id.name, R.id.email, R.id.phone, R.id.code)

    private fun MainActivity.fill(vararg values: String) =
        fields.zip(values).forEach { (id, value) -> findViewById<EditText>(id).setText(value) }

    private fun MainActivity.values() = fields.map { findViewById<EditText>(it).text.toString() }

    private fun openRaffle(routes: Map<String, MockResponse> = emptyMap()): MainActivity {
        server = server(routes)
        return startApp().apply { click(R.id.home_lottery_button) }
    }

    /** Sends the form and waits for the dialog with the answer. */
    private fun MainActivity.send(): String {
        val before = ShadowDialog.getLatestDialog()
        click(R.id.save)
        // The dialog is compared with the one shown before saving, so an earlier answer is not
        // taken for this one.
        waitFor { ShadowDialog.getLatestDialog().let { it != before && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun aValidEntryReachesTheServerAndAUsedCodeIsRefused() {
        val routes = mutableMapOf("POST /en/raffle" to json("""{"status":true,"message":"You are in"}"""))
        val activity = openRaffle(routes)
        activity.fill("Ali", "ali@example.com", "555", "RF-1")

        assertEquals("You are in", activity.send())
        // The form is sent URL-encoded, so the @ in the email arrives as %40.
        assertEquals("name=Ali&email=ali%40example.com&phone=555&code=RF-1", server.takeRequest().body.readUtf8())
        // An accepted entry clears every field.
        assertEquals(listOf("", "", "", ""), activity.values())

        routes["POST /en/raffle"] = json("""{"status":false,"message":"Code already used"}""")
        activity.fill("Ali", "ali@example.com", "555", "RF-1")
        assertEquals("Code already used", activity.send())
    }

    @Test
    fun blankFieldsAndABadEmailShowTheirErrorsAndSendNothing() {
        val activity = openRaffle()
        activity.fill("", "not-an-email", "", "RF-1")
        activity.click(R.id.save)

        val errors = fields.map { activity.findViewById<EditText>(it).error?.toString() }
        // Blank fields read "Required", the malformed email "Invalid", and the filled code has no
        // error.
        assertEquals(listOf("Required", "Invalid", "Required", null), errors)
        // Failed validation stops the request, so the server received nothing.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aFailedRequestShowsTheGenericMessageAndKeepsTheFieldsForARetry() {
        val routes = mutableMapOf<String, MockResponse>()
        val activity = openRaffle(routes)
        activity.fill("Ali", "ali@example.com", "555", "RF-1")

        // With no route the server answers 404, and the dialog shows the app's error string
        // instead of a server message.
        assertEquals(activity.getString(R.string.error), activity.send())
        assertEquals(listOf("Ali", "ali@example.com", "555", "RF-1"), activity.values())

        // The retry shows the new answer alone, not the earlier failure again.
        routes["POST /en/raffle"] = json("""{"status":true,"message":"You are in"}""")
        val shown = ShadowDialog.getShownDialogs().size
        assertEquals("You are in", activity.send())
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theTermsControlOpensTheAgreementPage() {
        val activity = openRaffle()
        activity.click(R.id.agreement)

        // screen reads the navigation host's primary fragment, which is the page now shown.
        assertTrue(activity.screen is RaffleAgreementFragment)
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The shadow records the address passed to loadUrl; Robolectric's WebView fetches no page.
        assertEquals("https://www.shop.example/pages/raffle", shadowOf(webView).lastLoadedUrl)
    }
}
