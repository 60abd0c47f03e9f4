/*
 * Holds the recipe for a detail screen in a LiveData state and changes it when the repository
 * reports a successful like. setRecipe seeds the state, and like runs the repository call in
 * viewModelScope, then writes back a copied recipe on success.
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

class RecipeDetailViewModel(private val repository: MahmoodRiceRepository) : ViewModel() {

    private val _state = MutableLiveData(State())
    val state: LiveData<State>
        get() = _state

    fun setRecipe(recipe: Recipe) {
        _state.postValue(_state.value?.copy(recipe = recipe))
    }

    fun like(id: String) {
        viewModelScope.launch {
            val response = repository.likeRecipe(id)
            if (response is Response.Success) {
                val currentRecipe = _state.value?.recipe
                // The liked flag flips, so true becomes false, and the count is taken from the
                // result. With no recipe in the state, the copied recipe stays null.
                _state.postValue(
                        _state.value?.copy(
                                recipe = currentRecipe?.copy(
                                        is_liked = currentRecipe?.is_liked?.not() == true,
                                        like_count = response.result
                                )
                        )
                )
            }

        }
    }

    data class State(val recipe: Recipe? = null, val loading: Boolean = false)

}
