/*
 * Opens the products screen against a local mock server with two routes: the product list and the
 * products page text. Each test waits for both requests and a hidden shimmer before checking the
 * grid and the description. The failing case gives the server no routes, so both requests get 404.
 */
package com.valronix.mahmoodrice.view.products

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.click
import com.valronix.mahmoodrice.json
import com.valronix.mahmoodrice.server
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.waitFor
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductsFragmentTest {

    private lateinit var server: MockWebServer

    @After
    fun tearDown() {
        stopApp()
        server.shutdown()
    }

    @Test
    fun showsTheServersProductsAndDescription() {
        server = server(mapOf(
            "GET /en/products" to json("""{"status":true,"message":[
                {"name":"Basmati","description":"Long grain","weight":"5 kg","image":""},
                {"name":"Sella","description":"Golden","weight":"10 kg","image":""}]}"""),
            "GET /en/pages/products" to json("Grown with care")
        ))
        val activity = startApp()
        activity.click(R.id.home_products_button)

        val shimmer = activity.findViewById<View>(R.id.shimmer)
        val grid = activity.findViewById<GridLayout>(R.id.product_list)
        // Both conditions are needed, because the request count alone could reach 2 before the
        // answers are bound to the views.
        waitFor { server.requestCount == 2 && shimmer.visibility == View.GONE }
        assertEquals("Grown with care", activity.findViewById<TextView>(R.id.product_description).text.toString())
        // The grid's children follow the order of the server's array.
        assertEquals(listOf("Basmati", "Sella"), (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<TextView>(R.id.name).text.toString()
        })
        assertEquals("10 kg", grid.getChildAt(1).findViewById<TextView>(R.id.weight).text.toString())
    }

    @Test
    fun endsLoadingWithNothingShownWhenTheServerFails() {
        server = server(emptyMap())
        val activity = startApp()
        activity.click(R.id.home_products_button)

        val shimmer = activity.findViewById<View>(R.id.shimmer)
        waitFor { server.requestCount == 2 && shimmer.visibility == View.GONE }
        // With every route answering 404, the grid stays empty and the description blank.
        assertEquals(0, activity.findViewById<GridLayout>(R.id.product_list).childCount)
        assertEquals("", activity.findViewById<TextView>(R.id.product_description).text.toString())
    }
}
