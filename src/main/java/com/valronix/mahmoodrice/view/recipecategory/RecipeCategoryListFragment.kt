/*
 * Shows a fixed two-entry category menu in the shared text list screen and navigates when an entry
 * is tapped. Nothing is loaded, so the shimmer placeholder is stopped and hidden at once. Each
 * category's id is the string resource that also supplies its title, and the click handler matches
 * that id to pick the action.
 */
package com.valronix.mahmoodrice.view.recipecategory

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.TextListAdapter
import com.valronix.mahmoodrice.base.TextListFragment
import com.valronix.mahmoodrice.utils.navigateSafely

class RecipeCategoryListFragment : TextListFragment() {

    private val adapter = TextListAdapter<RecipeCategory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shimmer.stopShimmer()
        binding.shimmer.visibility = View.GONE

        adapter.setData(categories())
        binding.list.adapter = adapter
        adapter.setOnClick {
            // An id matching neither resource falls through the when and does nothing.
            when (it.id) {
                R.string.text_recipes -> findNavController().navigateSafely(
                    R.id.action_recipeCategoryListFragment_to_recipeListFragment
                )
                R.string.video_recipes -> findNavController().navigateSafely(
                    R.id.action_recipeCategoryListFragment_to_videoCategoryListFragment
                )
            }
        }
    }

    /**
     * The array order sets the display order, with video recipes listed before text recipes.
     */
    private fun categories(): Array<RecipeCategory> {
        return arrayOf(
            RecipeCategory(R.string.video_recipes, getString(R.string.video_recipes)),
            RecipeCategory(R.string.text_recipes, getString(R.string.text_recipes))
        )
    }
}
