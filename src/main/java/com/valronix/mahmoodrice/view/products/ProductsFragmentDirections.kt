/*
 * Builds argument-free NavDirections for the two actions that leave the products screen; the
 * private constructor leaves only the companion factories usable. ProductsFragment navigates with
 * the raw action ids instead.
 */
package com.valronix.mahmoodrice.view.products

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valronix.mahmoodrice.R

class ProductsFragmentDirections private constructor() {
  companion object {
    fun actionProductsFragmentToRecipeListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productsFragment_to_recipeListFragment)

    fun actionProductsFragmentToVideoCategoryListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productsFragment_to_videoCategoryListFragment)
  }
}
