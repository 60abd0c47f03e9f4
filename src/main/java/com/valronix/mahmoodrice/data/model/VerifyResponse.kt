/*
 * The verification answer: status, message and products, which may be null.
 */
package com.valronix.mahmoodrice.data.model

data class VerifyResponse(
    val status: Boolean,
    val message: String,
    val product: Array<Product>?
)
