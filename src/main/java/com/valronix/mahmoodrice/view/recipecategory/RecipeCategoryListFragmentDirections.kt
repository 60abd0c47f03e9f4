/*
 * Supplies argument-free navigation actions from the category list to either the recipe list or
 * the video category list. Each wraps only an action id in ActionOnlyNavDirections. The private
 * constructor leaves the companion methods as the only entry point.
 */
package com.valronix.mahmoodrice.view.recipecategory

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valronix.mahmoodrice.R

class RecipeCategoryListFragmentDirections private constructor() {
    public companion object {
        public fun actionRecipeCategoryListFragmentToRecipeListFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_recipeCategoryListFragment_to_recipeListFragment)

        public fun actionRecipeCategoryListFragmentToVideoCategoryListFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_recipeCategoryListFragment_to_videoCategoryListFragment)
    }
}
