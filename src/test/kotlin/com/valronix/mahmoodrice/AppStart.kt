package com.valronix.mahmoodrice

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Not a test: the README's start command. Starts the app's own Application and MainActivity under
 * Robolectric (with the language of -Dlanguage=xx stored, if given), taps the views named in
 * -Dclick=id1,id2 (each given two seconds to load), and prints the texts of the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @After
    fun tearDown() = stopApp()

    @Test
    fun start() {
        val activity = startApp(System.getProperty("language"))
        System.getProperty("click", "").split(',').filter { it.isNotBlank() }.forEach { name ->
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            repeat(100) { idle(); Thread.sleep(20) }
        }
        println("${activity.getString(R.string.app_name)} shows:")
        print(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("and over it, a dialog:")
            print(it.window!!.decorView)
        }
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
