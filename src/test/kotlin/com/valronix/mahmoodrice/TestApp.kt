package com.valronix.mahmoodrice

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.valronix.mahmoodrice.view.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Ends what a test's app started, as the end of its process would. */
fun stopApp() {
    stopKoin()
    FirebaseApp.clearInstancesForTest()
}

/** Runs what the main looper has queued. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds; network answers arrive from other threads. */
fun waitFor(condition: () -> Boolean) {
    repeat(400) {
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** A server on 127.0.0.1 that answers each "METHOD path" with the routes' responses, else 404. */
fun server(routes: Map<String, MockResponse>) = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            routes["${request.method} ${request.path}"] ?: MockResponse().setResponseCode(404)
    }
    start()
    System.setProperty("rice.api.url", url("/").toString())
}

fun json(body: String, code: Int = 200) = MockResponse().setResponseCode(code).setBody(body)

/**
 * Starts the app as a user would, with the language already chosen. A device has an Android id
 * (the server keys recipe likes by it); Robolectric's has none, so it gets one.
 */
fun startApp(language: String? = "en"): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", language).commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** The view with that id in the current screen, or in the list row at that position. */
fun <T : View> MainActivity.view(id: Int, row: Int? = null, list: Int = R.id.list): T {
    if (row == null) return findViewById(id)
    val recycler = findViewById<RecyclerView>(list)
    recycler.measure(1000, 2000)
    recycler.layout(0, 0, 1000, 2000)
    return recycler.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)
}

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** The screen the navigation host shows now. */
val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.main)!!.childFragmentManager.primaryNavigationFragment!!
