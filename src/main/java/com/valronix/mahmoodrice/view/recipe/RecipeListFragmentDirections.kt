/*
 * Builds the navigation action from the recipe list to the recipe detail screen, carrying one
 * Recipe under the "recipe" key. The companion factory wraps the recipe in a private NavDirections
 * data class, which supplies the action id and packs the recipe into a Bundle when getArguments is
 * called.
 */
package com.valronix.mahmoodrice.view.recipe

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.data.model.Recipe
import java.io.Serializable

class RecipeListFragmentDirections private constructor() {
  private data class ActionRecipeListFragmentToRecipeDetailFragment(
    public val recipe: Recipe
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_recipeListFragment_to_recipeDetailFragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a Recipe implementing both is stored as
        // Parcelable; a Recipe implementing neither makes every getArguments call throw.
        if (Parcelable::class.java.isAssignableFrom(Recipe::class.java)) {
          result.putParcelable("recipe", this.recipe as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Recipe::class.java)) {
          result.putSerializable("recipe", this.recipe as Serializable)
        } else {
          throw UnsupportedOperationException(Recipe::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionRecipeListFragmentToRecipeDetailFragment(recipe: Recipe): NavDirections =
        ActionRecipeListFragmentToRecipeDetailFragment(recipe)
  }
}
