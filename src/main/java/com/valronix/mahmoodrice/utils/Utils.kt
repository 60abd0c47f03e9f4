package com.valronix.mahmoodrice.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

class Utils(private val context: Context) {

    /**
     * The device's Android id, which the server keys recipe likes by.
     */
    val deviceId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
