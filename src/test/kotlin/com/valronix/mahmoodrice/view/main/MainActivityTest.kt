/*
 * Runs MainActivity under Robolectric to check three things: the home menu, the language dialog
 * shown while no language is stored, and that picking the first language stores "ar" and recreates
 * the activity right to left. tearDown stops Koin and clears Firebase so the next test can start
 * them again.
 */
package com.valronix.mahmoodrice.view.main

import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.idle
import com.valronix.mahmoodrice.startApp
import com.valronix.mahmoodrice.stopApp
import com.valronix.mahmoodrice.utils.Cache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = stopApp()

    @Test
    fun startsOnTheHomeMenu() {
        val activity = startApp()
        val ids = listOf(
            R.id.home_products_button, R.id.home_recipe_button, R.id.home_lottery_button,
            R.id.home_verification_button, R.id.home_report_button, R.id.home_contact_button,
            R.id.home_about_button, R.id.home_settings_button
        )
        val labels = ids.map { activity.findViewById<Button>(it).text.toString() }
        // All eight buttons must have distinct, non-blank labels. A blank label or a duplicate
        // leaves fewer than 8 entries in the set.
        assertEquals(8, labels.filter { it.isNotBlank() }.toSet().size)
    }

    @Test
    fun aStringNeverStoredReadsAsNull() {
        assertNull(Cache(RuntimeEnvironment.getApplication()).get<String>("never-stored"))
    }

    @Test
    fun opensTheLanguageDialogWhileNoLanguageIsStored() {
        // Storing null through SharedPreferences removes the key, so no language counts as stored.
        val activity = startApp(null)
        val host = activity.supportFragmentManager.findFragmentById(R.id.main)!!
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun choosingArabicStoresItAndRecreatesTheActivityRightToLeft() {
        // The activity is built without startApp, so nothing is stored and the language dialog
        // opens; the assertions below show its first row is Arabic.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val activity = controller.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.main)!!
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val list = dialog.requireDialog().findViewById<RecyclerView>(R.id.list)
        // A RecyclerView that has not been laid out has no row holders, so it is measured and laid
        // out by hand before row 0 is looked up.
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()

        // Choosing a language destroys this instance; the test relies on controller.get() now
        // returning the recreated one.
        assertTrue(activity.isDestroyed)
        val recreated = controller.get()
        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(recreated).getString("language", null))
        assertEquals("ar", recreated.resources.configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, recreated.window.decorView.layoutDirection)
    }
}
