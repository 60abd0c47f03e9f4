/*
 * Exercises the verification screen's QR scanner without a real camera. The tests grant or
 * withhold the camera permission and reach the scanner's open Camera through reflection. They then
 * push a synthetic NV21 preview frame that holds a QR code through Robolectric's shadow camera.
 * Decoded codes go to the verify route on the MockWebServer, and the tests check the product,
 * message and button texts that follow. Other tests move the screen through its lifecycle and
 * through the permission flow, checking when the camera is released, reopened and given a new
 * preview surface.
 */
package com.valronix.mahmoodrice.view.scanner

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.hardware.Camera
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.budiyev.android.codescanner.CodeScannerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.idle
import com.valronix.mahmoodrice.json
import com.valronix.mahmoodrice.screen
import com.valronix.mahmoodrice.server
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.view.main.MainActivity
import com.valronix.mahmoodrice.waitFor
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class QRScannerTest {

    private lateinit var server: MockWebServer

    @After
    fun tearDown() {
        stopApp()
        server.shutdown()
    }

    private fun openScanner(): MainActivity {
        // The permission is granted before startApp, so the screen can open the camera without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return startApp().apply { click(R.id.home_verification_button) }
    }

    /** The camera that the screen's scanner has open, or null. */
    private fun MainActivity.camera(): Camera? {
        // Both fields are private: codeScanner on the screen, then camera on the scanner, which
        // stopPreview sets to null.
        val scanner = screen.javaClass.getDeclaredField("codeScanner").apply { isAccessible = true }.get(screen)
        return scanner.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(scanner) as Camera?
    }

    /** Shows the camera a preview frame (NV21) that holds a QR code of the text. */
    private fun Camera.show(text: String) {
        val size = parameters.previewSize
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height)
        // NV21 is a full-size luminance plane followed by a half-size chroma plane, so a 4 by 2
        // preview needs 8 + 4 = 12 bytes. All bytes start at 128, and only the luminance plane is
        // overwritten below.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            // Dark QR modules become luminance 0 and light ones 255; this plane is the only part
            // of the frame the scanner decodes.
            frame[y * size.width + x] = if (code[x, y]) 0 else 255.toByte()
        }
        // Runs the preview callback that the scanner registered, as a real frame would.
        shadowOf(this).invokePreviewCallback(frame)
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aKnownCodeShowsItsProduct() {
        server = server(mapOf("GET /en/verification/verify/MR-1001" to json("""{"status":true,
            "message":"Original","product":[{"name":"Basmati","description":"Long","weight":"5 kg","image":""}]}""")))
        val activity = openScanner()
        activity.camera()!!.show("MR-1001")

        waitFor { activity.text(R.id.success_result) == "Original" }
        assertEquals("Basmati", activity.text(R.id.title))
        assertEquals("5 kg", activity.text(R.id.weight))
        // A successful result stops the preview, which leaves the scanner's camera field null.
        assertEquals(null, activity.camera())
    }

    @Test
    fun anUnknownCodeShowsTheServersMessageAndScanAgainStartsOver() {
        server = server(mapOf("GET /en/verification/verify/FAKE" to
            json("""{"status":false,"message":"Not one of ours"}""", code = 404),
            "GET /en/verification/verify/DOWN" to json("<html>Server error</html>", code = 500)))
        val activity = openScanner()
        activity.camera()!!.show("FAKE")

        // A 404 that still has a JSON body shows the server's message.
        waitFor { activity.text(R.id.result) == "Not one of ours" }
        assertEquals(activity.getString(R.string.scan_again), activity.text(R.id.verify_button))

        // Scan again clears the result, restores the verify label and starts a new preview.
        activity.click(R.id.verify_button)
        assertEquals("", activity.text(R.id.result))
        assertEquals(activity.getString(R.string.verify), activity.text(R.id.verify_button))
        assertTrue(shadowOf(activity.camera()!!).isPreviewing)

        // An error page that is not JSON ends the check with no message.
        activity.camera()!!.show("DOWN")
        // The non-JSON 500 page still ends the check, which shows in the button text returning to
        // scan again.
        waitFor { activity.text(R.id.verify_button) == activity.getString(R.string.scan_again) }
        assertEquals("", activity.text(R.id.result))
    }

    @Test
    fun theCameraIsGivenBackWhileTheScreenIsAwayAndANewViewShowsThePreview() {
        server = server(emptyMap())
        val activity = openScanner()
        val camera = activity.camera()!!
        val scanner = activity.screen
        val screens = scanner.parentFragmentManager
        // Capping the screen at STARTED pauses it, and pausing releases the camera it held.
        screens.beginTransaction().setMaxLifecycle(scanner, Lifecycle.State.STARTED).commitNow()
        assertTrue(shadowOf(camera).isReleased)
        screens.beginTransaction().setMaxLifecycle(scanner, Lifecycle.State.RESUMED).commitNow()
        // Moving back to RESUMED opens a new camera and starts its preview.
        assertTrue(shadowOf(activity.camera()!!).isPreviewing)

        screens.beginTransaction().detach(scanner).commitNow()
        // Detaching and attaching rebuild the view, so the camera must now draw on the new view's
        // holder rather than the old one.
        screens.beginTransaction().attach(scanner).setPrimaryNavigationFragment(scanner).commitNow()
        val holder = activity.findViewById<CodeScannerView>(R.id.camera)!!.holder
        assertSame(holder, shadowOf(activity.camera()!!).previewDisplay)

        val last = activity.camera()!!
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Leaving the screen releases the last camera too.
        assertTrue(shadowOf(last).isReleased)
    }

    @Test
    fun asksForTheCameraWithoutThePermissionNotAgainOnADenialButOnVerify() {
        server = server(emptyMap())
        val activity = startApp()
        activity.click(R.id.home_verification_button)
        // Without a grant, opening the screen requests CAMERA.
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        idle()
        // The same request object is still the last one, so the denial did not trigger another
        // request.
        assertSame(request, shadowOf(activity).lastRequestedPermission)

        activity.click(R.id.verify_button)
        // Verify asks for the permission again.
        assertNotSame(request, shadowOf(activity).lastRequestedPermission)
    }
}
