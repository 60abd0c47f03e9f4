/*
 * Reports whether a language is configured, asking the injected Cache on every call.
 */
package com.valronix.mahmoodrice.view.home

import androidx.lifecycle.ViewModel
import com.valronix.mahmoodrice.utils.Cache

class HomeViewModel(private val cache: Cache): ViewModel() {

    fun checkLanguageSettings(): Boolean {
        return cache.isLanguageConfigured()
    }

}
