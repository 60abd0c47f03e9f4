/*
 * Holds the scan screen's state and turns a scanned text into a verification result from the
 * repository. validate first marks the state as loading with no result. It then maps the
 * repository's Response on viewModelScope into a VerifyResponse: a success passes through, an HTTP
 * error takes its message from the error body, and any other exception takes its own message.
 * clean drops the result so the screen returns to its scanning look. Every update goes through
 * postValue, which works from any thread.
 */
package com.valronix.mahmoodrice.view.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.ApiResponse
import com.valronix.mahmoodrice.data.model.Response
import com.valronix.mahmoodrice.data.model.VerifyResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import retrofit2.HttpException

class QRScannerViewModel(
    private val repository: MahmoodRiceRepository
) : ViewModel() {
    
    /**
     * The start state is not loading and has no result, so the screen shows "verify" and no
     * message.
     */
    private val _state = MutableLiveData(State(false))
    val state: LiveData<State> get() = _state

    fun validate(text: String) {
        // Clearing the old result here hides a previous success or error while the new request
        // runs.
        _state.postValue(_state.value?.copy(loading = true, result = null))

        viewModelScope.launch {

            when (val res = repository.verify(text)) {
                is Response.Success -> {
                    // The server's VerifyResponse is shown as it is; its status decides whether
                    // the fragment shows the success views.
                    _state.postValue(_state.value?.copy(
                        loading = false,
                        result = res.result
                    ))
                }
                is Response.Exception -> {
                    if (res.exception is HttpException) {
                        // HTTP errors carry the server's message in the error body. A missing or
                        // empty body makes fromJson return null, and a body that is not JSON is
                        // taken as null too, giving an empty message.
                        val data = res.exception.response()?.errorBody()?.string()
                        val errorResponse = try {
                            Gson().fromJson<ApiResponse<String>>(
                                data, TypeToken.getParameterized(ApiResponse::class.java, String::class.java).type
                            )
                        } catch (e: JsonParseException) {
                            null
                        }

                        _state.postValue(_state.value?.copy(
                            loading = false,
                            result = VerifyResponse(
                                status = false,
                                message = errorResponse?.message ?: "",
                                product = null
                            )
                        ))

                    } else {
                        // A non-HTTP failure becomes a failed result carrying the exception's
                        // message, or an empty message if it has none.
                        _state.postValue(_state.value?.copy(
                            loading = false,
                            result = VerifyResponse(
                                status = false,
                                message = res.exception.message ?: "",
                                product = null
                            )
                        ))
                    }
                }
                else ->  _state.postValue(_state.value?.copy(loading = false))
            }
        }
    }

    fun clean() {
        // The loading flag is kept as it is; only the shown result is dropped.
        _state.postValue(_state.value?.copy(result = null))
    }

    /**
     * loading drives the progress view and the button's enabled state, and a non-null result
     * switches the button to "scan again".
     */
    data class State(
        val loading: Boolean = false,
        val result: VerifyResponse? = null
    )
}
