/*
 * One product as the server lists it: name, description, weight and image.
 */
package com.valronix.mahmoodrice.data.model

data class Product(
    val name: String,
    val description: String,
    val weight: String,
    val image: String
)
