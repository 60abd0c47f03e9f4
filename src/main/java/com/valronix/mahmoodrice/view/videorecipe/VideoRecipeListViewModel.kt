/*
 * Exposes one category's videos as read-only LiveData. The category comes in as the Koin parameter
 * given by whoever resolves the view model. State starts as loading with an empty array and is
 * replaced once by the init coroutine in viewModelScope.
 */
package com.valronix.mahmoodrice.view.videorecipe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Response
import com.valronix.mahmoodrice.data.model.Video
import com.valronix.mahmoodrice.data.model.VideoCategory
import kotlinx.coroutines.launch

/**
 * Loads the videos of one category once, when the view model is created. A failure ends loading
 * with no videos.
 */
class VideoRecipeListViewModel(
    private val category: VideoCategory,
    private val repository: MahmoodRiceRepository
) : ViewModel() {

    private val _state = MutableLiveData(State(loading = true))
    val state: LiveData<State> get() = _state

    data class State(val loading: Boolean = false, val videos: Array<Video> = arrayOf())

    init {
        viewModelScope.launch {
            val result = repository.videos(category.id)
            // The new State's loading defaults to false, so both outcomes end loading. A
            // Response.Exception becomes an empty array.
            _state.postValue(State(videos = (result as? Response.Success)?.result ?: arrayOf()))
        }
    }
}
