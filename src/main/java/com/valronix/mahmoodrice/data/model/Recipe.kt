package com.valronix.mahmoodrice.data.model

import java.io.Serializable

/**
 * Serializable so that it can travel as the recipe detail screen's navigation argument.
 */
data class Recipe(
    val id: String,
    val title: String,
    val excerpt: String,
    val content: String,
    val image: Array<String>,
    val like_count: Int,
    val is_liked: Boolean
) : Serializable
