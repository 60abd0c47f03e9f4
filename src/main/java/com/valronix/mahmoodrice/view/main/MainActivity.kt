/*
 * Hosts the navigation screen and applies the stored language to the activity's context before
 * anything is inflated. It also switches the layout to right-to-left for Arabic. attachBaseContext
 * runs before onCreate, so the locale is already set when the theme and layout load. onCreate then
 * starts a remote config fetch and logs each navigation destination as an analytics screen view.
 * Recreating the activity, as the language dialog does, runs this whole sequence again.
 */
package com.valronix.mahmoodrice.view.main

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.utils.Cache
import com.valronix.mahmoodrice.utils.RemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import java.util.Locale

class MainActivity : AppCompatActivity() {

    private val cache: Cache by inject()

    private val remoteConfig: RemoteConfig by inject()

    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base.updateBaseContextLocale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main)
        updateLayoutDirection()
        remoteConfig.fetch()
        logScreenChanges()
    }

    private fun updateLayoutDirection() {
        // Only the code "ar" gives right-to-left; every other value gives left-to-right.
        window.decorView.layoutDirection = if ("ar" == cache.language) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
    }

    private fun logScreenChanges() {
        findNavController(R.id.main).addOnDestinationChangedListener { _, destination, _ ->
            try {
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                    Log.d("debug", "${destination.label} >>> ${destination.displayName}")
                    param(FirebaseAnalytics.Param.SCREEN_CLASS, destination.displayName)
                    param(FirebaseAnalytics.Param.SCREEN_NAME, "${destination.label}")
                }
            } catch (ex: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    private fun Context.updateBaseContextLocale(): Context {
        // With no language chosen, the base context is returned unchanged and the system locale
        // stays in effect.
        if (!cache.isLanguageConfigured()) return this
        val language = cache.language
        val locale = Locale(language)
        // This also changes the JVM default, so locale-dependent formatting follows the chosen
        // language.
        Locale.setDefault(locale)
        Log.d("debug", "persisted:$language loaded:${locale.language}")
        // API 24 and above get a new context built from the changed configuration; older versions
        // update the resources in place and return the same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResourcesLocale(locale)
        } else {
            updateResourcesLocaleLegacy(locale)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun Context.updateResourcesLocale(locale: Locale): Context {
        val configuration = resources.configuration
        configuration.setLocale(locale)
        return createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun Context.updateResourcesLocaleLegacy(locale: Locale): Context {
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return this
    }
}
