package com.valronix.mahmoodrice

import android.app.Application
import com.google.firebase.FirebaseApp
import com.valronix.mahmoodrice.di.dataModule
import com.valronix.mahmoodrice.di.mainModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MahmoodRiceApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Started here rather than by Firebase's content provider, which Robolectric does not run.
        FirebaseApp.initializeApp(this)
        startKoin {
            // Koin 2.1's logger fails on the Kotlin 2 standard library below ERROR.
            androidLogger(Level.ERROR)
            androidContext(this@MahmoodRiceApp)
            modules(mainModule, dataModule)
        }
    }
}
