/*
 * Drives the recipe and video screens through the running app against a MockWebServer whose routes
 * are keyed by method and path. It checks what the lists, the detail screen and the started
 * intents show. Each test builds its own server before opening any screen. tearDown stops the app
 * and then shuts that server down, so every test must assign server or the lateinit field throws.
 * openRecipeList is the shared way in: it returns once the first load has reached the server and
 * has ended, whether that load succeeded or failed.
 */
package com.valronix.mahmoodrice.view.recipe

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.data.model.Video
import com.valronix.mahmoodrice.idle
import com.valronix.mahmoodrice.json
import com.valronix.mahmoodrice.server
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.utils.getThumbnail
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
class RecipesTest {

    private lateinit var server: MockWebServer

    @After
    fun tearDown() {
        stopApp()
        server.shutdown()
    }

    /**
     * Two recipes with like counts 2 and 0; row 0 is Biryani, whose id 1 and content the detail
     * and like tests rely on.
     */
    private val recipes = json("""{"status":true,"message":[
        {"id":"1","title":"Biryani","excerpt":"Spiced","content":"Cook it","image":[""],"like_count":2,"is_liked":false},
        {"id":"2","title":"Kabsa","excerpt":"Lamb","content":"Cook that","image":[""],"like_count":0,"is_liked":false}]}""")

    private fun openRecipeList(): MainActivity {
        val activity = startApp()
        activity.click(R.id.home_recipe_button)
        // In these tests row 1 of this list leads to the recipes, and row 0 leads to the video
        // categories used in the shimmer test.
        activity.view<View>(R.id.title, row = 1).performClick()
        idle()
        // The request count alone can pass before the response is shown, so the hidden shimmer
        // marks that the load has finished, successfully or not.
        waitFor { server.requestCount >= 1 && activity.findViewById<View>(R.id.shimmer).visibility == View.GONE }
        return activity
    }

    private fun MainActivity.likeCount(row: Int) = view<TextView>(R.id.like_count, row).text.toString()

    @Test
    fun listsTheRecipesWithTheirLikeCounts() {
        server = server(mapOf("GET /en/recipes/get/device-1" to recipes))
        val activity = openRecipeList()
        assertEquals("Kabsa", activity.view<TextView>(R.id.title, 1).text.toString())
        // Counts come from like_count, read row by row: Biryani 2, Kabsa 0.
        assertEquals(listOf("2", "0"), listOf(activity.likeCount(0), activity.likeCount(1)))
    }

    @Test
    fun aLikeOnTheDetailScreenReachesTheServerAndTheList() {
        // Kept mutable so the list route can be dropped later; a like is answered with the new
        // count, 3.
        val routes = mutableMapOf(
            "GET /en/recipes/get/device-1" to recipes,
            "POST /en/recipes/like" to json("""{"status":true,"message":3}""")
        )
        server = server(routes)
        val activity = openRecipeList()
        // The header of row 0 opens Biryani's detail screen.
        activity.view<View>(R.id.header, 0).performClick()
        idle()
        assertEquals("Cook it", activity.view<TextView>(R.id.content).text.toString())

        activity.click(R.id.like)
        val like = activity.view<TextView>(R.id.like)
        waitFor { like.text.toString() == "3" }
        // MockWebServer hands requests back in arrival order, so the first, the list load, is
        // discarded here and the next one is the like.
        server.takeRequest()
        // The form body carries the device id that also appears in the list route, and recipe id 1
        // from row 0.
        assertEquals("device_id=device-1&recipe_id=1", server.takeRequest().body.readUtf8())
        assertEquals(R.drawable.heart_selected, shadowOf(like.compoundDrawablesRelative[0]).createdFromResId)

        // The list's reload fails now, so what it shows comes from the detail screen.
        routes.remove("GET /en/recipes/get/device-1")
        activity.onBackPressedDispatcher.onBackPressed()
        // Three requests: the list load, the like, and the reload after going back, which now
        // fails with no route.
        waitFor { server.requestCount == 3 }
        // Reaching the request count does not mean the failed response has been handled yet, so
        // the sleep and idle let it reach the list before it is read.
        Thread.sleep(100)
        idle()
        // Row 0 showed 2 before, so 3 can only have come from the like on the detail screen.
        assertEquals("3", activity.likeCount(0))
    }

    @Test
    fun aFailedLikeChangesNothing() {
        server = server(mapOf("GET /en/recipes/get/device-1" to recipes))
        val activity = openRecipeList()
        activity.view<View>(R.id.header, 0).performClick()
        idle()
        activity.click(R.id.like)
        // There is no like route, so the second request, the POST, fails; the sleep and idle below
        // let that failure be handled before the checks.
        waitFor { server.requestCount == 2 }
        Thread.sleep(100)
        idle()
        val like = activity.view<TextView>(R.id.like)
        // The count stays at the list's 2 and the heart stays unselected.
        assertEquals("2", like.text.toString())
        assertEquals(R.drawable.heart, shadowOf(like.compoundDrawablesRelative[0]).createdFromResId)
    }

    @Test
    fun failedLoadsOfRecipesAndVideoCategoriesHideTheShimmer() {
        // With no routes, both the recipe load and the later video categories load fail.
        server = server(emptyMap())
        val activity = openRecipeList()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        activity.view<View>(R.id.title, row = 0).performClick()
        idle()
        // At least two requests: the failed recipe load and the failed categories load.
        waitFor { server.requestCount >= 2 && activity.findViewById<View>(R.id.shimmer).visibility == View.GONE }
    }

    @Test
    fun videoCategoriesLeadToVideosThatOpenWhenClicked() {
        server = server(mapOf(
            "GET /en/videos/categories" to json("""{"status":true,"message":[{"id":"main","title":"Main dishes"}]}"""),
            "GET /en/videos/lists/main" to json("""{"status":true,"message":[
                {"title":"Biryani","url":"https://www.youtube.com/watch?v=abc123"}]}""")
        ))
        val activity = startApp()
        activity.click(R.id.home_products_button)
        activity.click(R.id.video_recipes)
        waitFor { activity.findViewById<View>(R.id.shimmer).visibility == View.GONE }
        val category = activity.view<TextView>(R.id.title, 0)
        assertEquals("Main dishes", category.text.toString())
        category.performClick()
        idle()

        // The shimmer was already hidden after the categories loaded, so the request count is what
        // shows that the video list has been requested.
        waitFor { server.requestCount >= 4 && activity.findViewById<View>(R.id.shimmer).visibility == View.GONE }
        activity.view<View>(R.id.preview, 0).performClick()
        // nextStartedActivity returns the intent that the preview click started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=abc123"), intent.data)
        // The thumbnail is built from the id after v=, here abc123, which becomes a path segment
        // on the image host.
        assertEquals("https://img.youtube.com/vi/abc123/hqdefault.jpg",
            Video("Biryani", "https://www.youtube.com/watch?v=abc123").getThumbnail())
    }
}
