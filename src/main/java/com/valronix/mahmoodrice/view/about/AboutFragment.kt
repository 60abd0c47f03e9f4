package com.valronix.mahmoodrice.view.about

import com.valronix.mahmoodrice.base.WebViewFragment

/**
 * Show about page to the users
 */
class AboutFragment : WebViewFragment() {

    /**
     * The language code becomes the first path segment of the about page address.
     */
    override fun url(language: String): String {
        return "https://webpages.example/$language/pages/about"
    }
}
