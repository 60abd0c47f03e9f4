/*
 * Walks the reports screen from its categories to the reports of one category against a
 * MockWebServer, and checks that clicking a report opens its address in a view intent. loaded
 * waits for an exact number of requests and a hidden shimmer. Each step is therefore awaited by
 * how many loads the screen should have made by then. titles reads the title of every row the
 * adapter holds. Each test assigns server itself, which tearDown needs after stopping the app.
 */
package com.valronix.mahmoodrice.view.report

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.idle
import com.valronix.mahmoodrice.json
import com.valronix.mahmoodrice.server
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.view
import com.valronix.mahmoodrice.view.main.MainActivity
import com.valronix.mahmoodrice.waitFor
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportsTest {

    private lateinit var server: MockWebServer

    @After
    fun tearDown() {
        stopApp()
        server.shutdown()
    }

    /**
     * The count must match exactly: an extra request made by a step would keep the condition
     * false.
     */
    private fun MainActivity.loaded(requests: Int) =
        waitFor { server.requestCount == requests && findViewById<View>(R.id.shimmer).visibility == View.GONE }

    /**
     * Covers every adapter item, so an empty adapter gives an empty list.
     */
    private fun MainActivity.titles() = (0 until findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        .map { view<TextView>(R.id.title, it).text.toString() }

    @Test
    fun listsCategoriesThenReportsThatOpenWhenClicked() {
        server = server(mapOf(
            "GET /en/reports/categories" to json("""{"status":true,"message":[
                {"id":"quality","title":"Quality"},{"id":"annual","title":"Annual"}]}"""),
            "GET /en/reports/lists/annual" to json("""{"status":true,"message":[
                {"title":"Annual 2025","url":"https://rice-app.example/annual-2025.pdf"}]}""")
        ))
        val activity = startApp()
        activity.click(R.id.home_report_button)
        activity.loaded(1)
        assertEquals(listOf("Quality", "Annual"), activity.titles())

        // Row 1 is Annual, whose id selects the lists/annual route.
        activity.view<View>(R.id.title, 1).performClick()
        idle()
        activity.loaded(2)
        assertEquals(listOf("Annual 2025"), activity.titles())

        activity.view<View>(R.id.title, 0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://rice-app.example/annual-2025.pdf"), intent.data)
    }

    @Test
    fun anUnknownCategoryEndsLoadingWithAnEmptyList() {
        server = server(mapOf(
            "GET /en/reports/categories" to json("""{"status":true,"message":[{"id":"gone","title":"Gone"}]}""")
        ))
        val activity = startApp()
        activity.click(R.id.home_report_button)
        activity.loaded(1)
        // Category id gone has no route, so the second request fails and loading must still end
        // with an empty list.
        activity.view<View>(R.id.title, 0).performClick()
        idle()
        activity.loaded(2)
        assertEquals(emptyList<String>(), activity.titles())
    }
}
