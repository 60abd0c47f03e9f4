package com.valronix.mahmoodrice.view.main

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.valronix.mahmoodrice.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsOnTheHomeMenu() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("language", "en").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val ids = listOf(
            R.id.home_products_button, R.id.home_recipe_button, R.id.home_lottery_button,
            R.id.home_verification_button, R.id.home_report_button, R.id.home_contact_button,
            R.id.home_about_button, R.id.home_settings_button
        )
        val labels = ids.map { activity.findViewById<Button>(it).text.toString() }
        assertEquals(8, labels.filter { it.isNotBlank() }.toSet().size)
    }

    @Test
    fun opensTheLanguageDialogWhileNoLanguageIsStored() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.main)!!
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(dialog.requireDialog().isShowing)
    }
}
