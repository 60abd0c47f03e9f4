/*
 * Loads the products screen state once, at construction: it marks loading, fetches the product
 * list and the description concurrently in viewModelScope, then posts one merged State with
 * loading cleared. A failed response leaves that field at its previous value. State overrides
 * equality to compare array contents, because generated data class equality compares arrays by
 * reference.
 */
package com.valronix.mahmoodrice.view.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Product
import com.valronix.mahmoodrice.data.model.Response
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProductsViewModel(private val repository: MahmoodRiceRepository):ViewModel() {

    private val _state: MutableLiveData<State> =
        MutableLiveData(State.empty)

    val state: LiveData<State> get() = _state

    init {

        // Posted rather than set, so the value the coroutine reads below may not yet carry loading
        // = true; the final post clears it either way.
        _state.postValue(_state.value?.copy(loading = true))

        viewModelScope.launch {

            // Products and description are fetched in parallel
            val productsTask = async {
                repository.products()
            }

            val descriptionTask = async {
                repository.productDescription()
            }

            // Non-null because the LiveData starts as State.empty and only ever receives copies.
            var newState = _state.value!!

            val productsResponse = productsTask.await()
            if (productsResponse is Response.Success) {
                // A successful but null result becomes an empty array, matching State.empty.
                newState = newState.copy(products = productsResponse.result ?: arrayOf())
            }

            val descriptionResponse = descriptionTask.await()
            if (descriptionResponse is Response.Success) {
                newState = newState.copy(description = descriptionResponse.result ?: "")
            }
            // Posted only after both awaits, so observers never see the products before the
            // description request has finished.
            _state.postValue(newState.copy(loading = false))
        }
    }

    data class State(
        val products: Array<Product>,
        val description: String,
        val loading: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as State

            if (!products.contentEquals(other.products)) return false
            if (description != other.description) return false
            if (loading != other.loading) return false

            return true
        }

        override fun hashCode(): Int {
            var result = products.contentHashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + loading.hashCode()
            return result
        }

        companion object {
            val empty: State = State(arrayOf(), "")
        }
    }
}
