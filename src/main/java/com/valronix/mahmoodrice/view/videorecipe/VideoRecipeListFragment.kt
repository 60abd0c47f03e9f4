/*
 * Lists video recipes for the category passed as a navigation argument, feeding the view model's
 * state into the adapter and a shimmer placeholder. Each state emission replaces the whole adapter
 * array and shows the shimmer while loading is true. Tapping a row opens its url through an
 * ACTION_VIEW intent.
 */
package com.valronix.mahmoodrice.view.videorecipe

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.RecipeVideoListFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VideoRecipeListFragment : BaseFragment() {
    private lateinit var binding: RecipeVideoListFragmentBinding
    private val args: VideoRecipeListFragmentArgs by navArgs()
    /**
     * The category argument is read when the view model is first created and handed to its Koin
     * definition as a parameter.
     */
    private val viewModel: VideoRecipeListViewModel by viewModel { parametersOf(args.category) }
    /**
     * Created with the fragment rather than the view, so it keeps its data and callback across
     * view recreation.
     */
    private val adapter = VideoRecipeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecipeVideoListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.apply {
            adapter = this@VideoRecipeListFragment.adapter
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; the videos
        // are assigned on every emission, even while loading.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.data = state.videos
            if (state.loading) {
                binding.shimmer.isVisible = true
                binding.shimmer.startShimmer()
            } else {
                binding.shimmer.stopShimmer()
                binding.shimmer.isGone = true
            }
        }

        // activity is null once the fragment is detached, in which case the tap does nothing.
        adapter.onClick = {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
            activity?.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the destroyed list here.
        binding.list.adapter = null
        super.onDestroyView()
    }
}
