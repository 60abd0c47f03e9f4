@file:JvmName("RaffleViewModelKt")

package com.valronix.mahmoodrice.view.raffle

import android.util.Patterns

/**
 * Empty input returns false before the platform email pattern is tried.
 */
fun CharSequence.isValidEmail() =
    isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
