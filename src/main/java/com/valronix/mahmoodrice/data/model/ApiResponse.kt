package com.valronix.mahmoodrice.data.model

/**
 * The REST server's envelope: a status flag and a payload under "message".
 */
data class ApiResponse<T>(val status: Boolean, val message: T)
