/*
 * Supplies WebViewFragment with a privacy page address that embeds the language code.
 */
package com.valronix.mahmoodrice.view.privacy

import com.valronix.mahmoodrice.base.WebViewFragment

class PrivacyPolicyFragment : WebViewFragment() {

    override fun url(language: String): String {
        return "https://content.example/$language/pages/privacy"
    }
}
