/*
 * Holds the video category screen's state as LiveData and loads it once, when the ViewModel is
 * built. Construction posts a loading state, then a coroutine asks the repository for the
 * categories. A Success result stores them, and any result turns loading off. Observers read only
 * the exposed state.
 */
package com.valronix.mahmoodrice.view.videorecipecategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Response
import com.valronix.mahmoodrice.data.model.VideoCategory
import kotlinx.coroutines.launch

class VideoCategoryViewModel(private val repository: MahmoodRiceRepository): ViewModel() {

    /**
     * Starts from a default State, so the copy calls below have a value to copy from.
     */
    private val _state = MutableLiveData(State())
    val state: LiveData<State> get() = _state

    data class State(
        val loading: Boolean = false,
        val categories: Array<VideoCategory> = arrayOf()
    ) {
        // Categories are compared by content, not by array identity
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as State

            if (loading != other.loading) return false
            if (!categories.contentEquals(other.categories)) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes both fields the way equals compares them, so equal states hash alike.
            var result = loading.hashCode()
            result = 31 * result + categories.contentHashCode()
            return result
        }
    }

    init {
        _state.postValue(_state.value?.copy(loading = true))

        // The fetch runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val result = repository.videoCategories()
            // Only a Success result changes the categories; any result clears loading.
            if(result is Response.Success) _state.postValue(_state.value?.copy(loading = false, categories = result.result))
            else _state.postValue(_state.value?.copy(loading = false))
        }
    }
}
