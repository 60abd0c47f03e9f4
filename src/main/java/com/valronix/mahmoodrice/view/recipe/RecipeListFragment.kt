/*
 * Shows the recipe list and opens the detail screen for a tapped recipe. The ViewModel is shared
 * with the host activity through Koin, so its state outlives this fragment. Recipes are requested
 * on every onStart, and the observer set up in onViewCreated pushes each state into the adapter
 * and toggles the shimmer placeholder.
 */
package com.valronix.mahmoodrice.view.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.RecipeListFragmentBinding
import com.valronix.mahmoodrice.utils.navigateSafely

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RecipeListFragment : BaseFragment() {
    private lateinit var binding: RecipeListFragmentBinding
    private val viewModel: RecipeListViewModel by sharedViewModel()
    private val adapter: RecipeListAdapter = RecipeListAdapter()

    override fun onStart() {
        super.onStart()
        viewModel.loadRecipes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecipeListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(view.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // This is set before the observer fills the list, so the holders created for the first
        // data already carry this listener.
        adapter.onClickListener = {
            findNavController().navigateSafely(
                    RecipeListFragmentDirections.actionRecipeListFragmentToRecipeDetailFragment(recipe = it)
            )
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.data = state.recipes

            // The list is refreshed on every state, loading or not. The loading flag only decides
            // whether the shimmer runs or is hidden.
            if (state.loading) {
                binding.shimmer.visibility = View.VISIBLE
                binding.shimmer.startShimmer()
            } else {
                binding.shimmer.stopShimmer()
                binding.shimmer.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it lets go of the destroyed list here.
        binding.list.adapter = null
        super.onDestroyView()
    }
}
