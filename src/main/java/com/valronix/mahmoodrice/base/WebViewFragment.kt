/*
 * Loads one web page into the web view once the view exists. Subclasses build the address in
 * url(), and the injected Cache supplies the language passed to it.
 */
package com.valronix.mahmoodrice.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronix.mahmoodrice.databinding.WebviewFragmentBinding
import com.valronix.mahmoodrice.utils.Cache
import org.koin.android.ext.android.inject

/**
 * Shows the page that url() builds for the stored language.
 */
abstract class WebViewFragment : BaseFragment() {

    private lateinit var binding: WebviewFragmentBinding
    private val cache: Cache by inject()

    abstract fun url(language: String): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The language is read again each time the view is created, so a changed language shows on
        // the next visit.
        binding.webView.loadUrl(url(cache.language))
    }
}
