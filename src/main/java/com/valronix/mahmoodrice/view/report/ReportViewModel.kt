/*
 * Exposes the report list as read-only LiveData backed by a private mutable one. State starts as
 * loading with an empty array. The init coroutine replaces that state once, in viewModelScope, so
 * clearing the view model cancels a fetch still running.
 */
package com.valronix.mahmoodrice.view.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Report
import com.valronix.mahmoodrice.data.model.ReportCategory
import com.valronix.mahmoodrice.data.model.Response
import kotlinx.coroutines.launch

/**
 * Loads the reports of one category once, when the view model is created. A failure ends loading
 * with no reports.
 */
class ReportViewModel(
    private val category: ReportCategory,
    private val repository: MahmoodRiceRepository
) : ViewModel() {

    private val _state = MutableLiveData(State(loading = true))
    val state: LiveData<State> get() = _state

    data class State(val loading: Boolean = false, val reports: Array<Report> = arrayOf())

    init {
        viewModelScope.launch {
            val result = repository.reports(category.id)
            // The new State's loading defaults to false, so success and failure both end loading.
            // A Response.Exception becomes an empty array.
            _state.postValue(State(reports = (result as? Response.Success)?.result ?: arrayOf()))
        }
    }
}
