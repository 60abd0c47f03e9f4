package com.valronix.mahmoodrice.data.model

/**
 * What the repository hands back: the result, or the exception the call threw.
 */
sealed class Response<out T> {
    data class Success<out T>(val result: T) : Response<T>()
    data class Exception(val exception: kotlin.Exception) : Response<Nothing>()
}
