/*
 * Validates a raffle entry form and, if it passes, submits it through the repository. Validation
 * flags, a loading flag and the outcome are exposed together as one immutable State in LiveData.
 * save builds the Form flags and publishes them at once with the old result cleared. Only when
 * nothing is wrong does it launch a coroutine that posts loading and then the response. Each
 * update copies currentState, so fields not named in the copy carry over.
 */
package com.valronix.mahmoodrice.view.raffle

import android.text.Editable
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.Response
import kotlinx.coroutines.launch

class RaffleViewModel(private val repository: MahmoodRiceRepository) : ViewModel() {
    private val _state = MutableLiveData(State())

    val state: LiveData<State>
        get() = _state

    /**
     * Safe to force non-null because _state is seeded with State() and nothing here assigns null.
     */
    private val currentState: State
        get() = _state.value!!

    /**
     * hasError is true if any field is null or blank, or if the email is non-blank but fails
     * isValidEmail. For example, four filled fields with email "abc" give hasError true, and no
     * request is sent.
     */
    fun save(email: Editable?, name: Editable?, phone: Editable?, code: Editable?) {
        val form = State.Form(
            email = State.Form.Input(
                blank = email.isNullOrBlank(),
                error = email?.toString()?.isValidEmail() != true
            ),
            name = State.Form.Input(
                blank = name.isNullOrBlank(),
                error = false
            ),
            phone = State.Form.Input(
                blank = phone.isNullOrBlank(),
                error = false
            ),
            code = State.Form.Input(
                blank = code.isNullOrBlank(),
                error = false
            ),
            hasError = listOf(email, name, phone, code).any { it.isNullOrBlank() } ||
                    (!email.isNullOrBlank() && !email.isValidEmail())
        )

        // Clearing result keeps an earlier outcome from showing beside the new validation flags.
        // Set at once, so the loading post below copies this state and not the one before it.
        _state.value = currentState.copy(
            form = form, result = null
        )

        if (!form.hasError) viewModelScope.launch {
            _state.postValue(currentState.copy(loading = true))

            // repository request
            val result = repository.raffleApplication(
                email = email.toString(),
                name = name.toString(),
                phone = phone.toString(),
                code = code.toString()
            )

            // Loading is cleared in the same copy that carries the result, so the view gets both
            // in one update.
            _state.postValue(
                currentState.copy(
                    loading = false, result = result
                )
            )
        }
    }

    data class State(
        val form: Form = Form(),
        val loading: Boolean = false,
        val result: Response<Pair<Boolean, String>>? = null
    ) {
        data class Form(
            val email: Input = Input(),
            val name: Input = Input(),
            val phone: Input = Input(),
            val code: Input = Input(),
            val hasError: Boolean = false
        ) {
            /**
             * Only email can set error; the other three inputs can only be flagged blank.
             */
            data class Input(
                val blank: Boolean = false,
                val error: Boolean = false
            )
        }
    }
}

/**
 * Empty text returns false before the pattern is tried.
 */
fun CharSequence.isValidEmail() =
    isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
