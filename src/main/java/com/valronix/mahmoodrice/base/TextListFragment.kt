package com.valronix.mahmoodrice.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.valronix.mahmoodrice.databinding.TextListFragmentBinding
import com.valronix.mahmoodrice.utils.setup

/**
 * A list of text rows with a shimmer above it; subclasses fill the list.
 */
open class TextListFragment : BaseFragment() {

    protected lateinit var binding: TextListFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TextListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.setup()
    }

    /** Shows the shimmer, running, while loading; stops and hides it after. */
    protected fun showLoading(loading: Boolean) {
        binding.shimmer.isVisible = loading
        if (loading) binding.shimmer.startShimmer() else binding.shimmer.stopShimmer()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the destroyed list here.
        binding.list.adapter = null
        super.onDestroyView()
    }
}
