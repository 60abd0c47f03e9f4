/*
 * Holds the recipe list screen's state as one LiveData of an immutable State and replaces it with
 * a copy on each change. loadRecipes raises the loading flag, fetches from the repository in
 * viewModelScope, then posts the result. updateRecipe swaps in an edited recipe by id.
 */
package com.valronix.mahmoodrice.view.recipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Recipe
import com.valronix.mahmoodrice.data.model.Response
import kotlinx.coroutines.launch

class RecipeListViewModel(private val repository: MahmoodRiceRepository) : ViewModel() {

    private val _state = MutableLiveData(State())

    val state: LiveData<State> = _state

    fun loadRecipes() {
        _state.postValue(_state.value?.copy(loading = true))

        viewModelScope.launch {
            // Only a Success response updates recipes; any response clears loading.
            when (val response = repository.recipes()) {
                is Response.Success -> _state.postValue(
                    _state.value?.copy(
                        recipes = response.result,
                        loading = false
                    )
                )
                else -> _state.postValue(_state.value?.copy(loading = false))
            }
        }
    }

    /**
     * Replaces each recipe whose id equals recipe.id and keeps the order and length. For example,
     * ids [1, 2, 3] updated with id 2 give [old 1, new 2, old 3]. An id not present still posts a
     * new array with the same contents.
     */
    fun updateRecipe(recipe: Recipe) {
        val recipes = _state.value?.recipes ?: emptyArray()
        _state.postValue(
            _state.value?.copy(
                recipes = recipes.map {
                    if (it.id == recipe.id) {
                        recipe
                    } else {
                        it
                    }
                }.toTypedArray()
            )
        )
    }

    /**
     * State overrides equals and hashCode because the generated data-class versions would compare
     * the recipes array by reference.
     */
    data class State(
        val recipes: Array<Recipe> = emptyArray(),
        val loading: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as State

            // contentEquals makes two States equal when they hold equal recipes in the same order,
            // even in different arrays.
            if (!recipes.contentEquals(other.recipes)) return false
            if (loading != other.loading) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash is built from contentHashCode, so it agrees with the content-based equals.
            // Multiplying by 31 before adding the loading hash mixes in both fields.
            var result = recipes.contentHashCode()
            result = 31 * result + loading.hashCode()
            return result
        }
    }
}
