/*
 * Stores the language code chosen in the language dialog into the injected Cache.
 */
package com.valronix.mahmoodrice.view.language

import androidx.lifecycle.ViewModel
import com.valronix.mahmoodrice.utils.Cache

class LanguageViewModel(
    private val cache: Cache
) : ViewModel() {

    fun setLanguage(language: String) {
        cache.language = language
    }

}
