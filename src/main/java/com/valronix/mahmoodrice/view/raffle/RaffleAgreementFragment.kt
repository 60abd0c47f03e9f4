/*
 * Shows the raffle terms in a web view from a fixed address. onCreateView inflates the layout and
 * stores its binding, and onViewCreated loads the page into that web view, so the view must exist
 * before loading.
 */
package com.valronix.mahmoodrice.view.raffle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.WebviewFragmentBinding

class RaffleAgreementFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws an uninitialized-property error.
     */
    private lateinit var binding: WebviewFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.loadUrl("https://www.shop.example/pages/raffle")
    }
}
