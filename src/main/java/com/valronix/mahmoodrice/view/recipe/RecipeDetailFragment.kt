/*
 * Binds RecipeDetailViewModel's state to the screen. On first creation the fragment seeds the view
 * model from the serialized argument. After that, every state rebuilds the images, the text and
 * the like button, and pushes the recipe into the activity-scoped RecipeListViewModel. A like tap
 * only asks the view model to like by id; the screen redraws when the view model posts a new
 * state.
 */
package com.valronix.mahmoodrice.view.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.data.model.Recipe
import com.valronix.mahmoodrice.databinding.RecipeDetailFragmentBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One recipe, from the "recipe" argument: its images, title, text and likes. Each new state of the
 * recipe also goes to the shared recipe list, so the list shows it after going back.
 */
class RecipeDetailFragment : BaseFragment() {

    private lateinit var binding: RecipeDetailFragmentBinding
    private val viewModel: RecipeDetailViewModel by viewModel()
    private val listViewModel: RecipeListViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecipeDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is seeded only when it has no recipe yet. A view recreated while the view
        // model survives therefore keeps the current like state instead of the argument's older
        // copy.
        if (viewModel.state.value?.recipe == null) {
            viewModel.setRecipe(requireArguments().getSerializable("recipe") as Recipe)
        }
        binding.images.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)

        viewModel.state.observe(viewLifecycleOwner) { state ->
            val recipe = state.recipe ?: return@observe
            // A new adapter is set on every state, so the images are rebuilt even when only the
            // likes changed.
            binding.images.adapter = RecipeImageAdapter(recipe.image)
            binding.title.text = recipe.title
            binding.content.text = recipe.content
            binding.like.text = "${recipe.like_count}"
            val heart = if (recipe.is_liked) R.drawable.heart_selected else R.drawable.heart
            binding.like.setCompoundDrawablesRelativeWithIntrinsicBounds(heart, 0, 0, 0)
            binding.like.setOnClickListener { viewModel.like(recipe.id) }
            listViewModel.updateRecipe(recipe)
        }
    }
}
