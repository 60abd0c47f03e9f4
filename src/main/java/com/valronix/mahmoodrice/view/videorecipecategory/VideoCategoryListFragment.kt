/*
 * Lists the video categories from VideoCategoryViewModel and navigates when a row is tapped. The
 * tapped category is passed serialized under "category", the key
 * VideoRecipeListFragmentArgs.fromBundle reads. Each state replaces the adapter's rows and sets
 * the shimmer.
 */
package com.valronix.mahmoodrice.view.videorecipecategory

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.TextListAdapter
import com.valronix.mahmoodrice.base.TextListFragment
import com.valronix.mahmoodrice.data.model.VideoCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the video recipe categories; a click opens the category's videos.
 */
class VideoCategoryListFragment : TextListFragment() {

    private val viewModel: VideoCategoryViewModel by viewModel()
    /**
     * The adapter belongs to the fragment and outlives each view; TextListFragment detaches it
     * from the list in onDestroyView.
     */
    private val adapter = TextListAdapter<VideoCategory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        adapter.setOnClick {
            // This is called directly rather than through navigateSafely, so a navigation
            // exception here is not caught.
            findNavController().navigate(
                R.id.action_videoCategoryListFragment_to_videoRecipeListFragment,
                bundleOf("category" to it)
            )
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.setData(state.categories)
            showLoading(state.loading)
        }
    }
}
