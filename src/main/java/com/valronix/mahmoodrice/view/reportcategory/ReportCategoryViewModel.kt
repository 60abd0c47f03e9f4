/*
 * Exposes the category list as read-only LiveData backed by a private mutable one. State starts as
 * loading with an empty array. The init coroutine replaces that state once, in viewModelScope.
 */
package com.valronix.mahmoodrice.view.reportcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.ReportCategory
import com.valronix.mahmoodrice.data.model.Response
import kotlinx.coroutines.launch

/**
 * Loads the report categories once, when the view model is created. A failure ends loading with
 * no categories.
 */
class ReportCategoryViewModel(private val repository: MahmoodRiceRepository) : ViewModel() {

    private val _state = MutableLiveData(State(loading = true))
    val state: LiveData<State> get() = _state

    data class State(val loading: Boolean = false, val categories: Array<ReportCategory> = arrayOf())

    init {
        viewModelScope.launch {
            val result = repository.reportCategories()
            // The new State's loading defaults to false, so both outcomes end loading. Anything
            // but Response.Success becomes an empty array.
            _state.postValue(State(categories = (result as? Response.Success)?.result ?: arrayOf()))
        }
    }
}
