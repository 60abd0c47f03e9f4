/*
 * Small extensions for guarded navigation, RecyclerView list setup and YouTube thumbnail URLs.
 */
package com.valronix.mahmoodrice.utils

import android.net.Uri
import android.util.Log

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronix.mahmoodrice.data.model.Video

/**
 * Exceptions from navigate are logged under the RICE tag, not rethrown. The Any result is Unit on
 * success, or Log.e's int otherwise.
 */
fun NavController.navigateSafely(id: Int): Any =
    try {
        navigate(id)
    } catch (e: Exception) {
        Log.e("RICE", e.message, e)
    }

fun NavController.navigateSafely(direction: NavDirections): Any =
    try {
        navigate(direction)
    } catch (e: Exception) {
        Log.e("RICE", e.message, e)
    }

fun RecyclerView.setup(
    orientation: Int = RecyclerView.VERTICAL,
    decoration: DividerItemDecoration? = null
) {
    // Without a decoration, a divider matching the manager's orientation is added. Each call adds
    // another decoration.
    val manager = LinearLayoutManager(context, orientation, false)
    layoutManager = manager
    addItemDecoration(decoration ?: DividerItemDecoration(context, manager.orientation))
}

/**
 * Builds the thumbnail from the v query parameter. For example, watch?v=abc gives
 * img.youtube.com/vi/abc/hqdefault.jpg.
 */
fun Video.getThumbnail(): String {
    val vUrl = Uri.parse(this.url)
    val id = vUrl.getQueryParameter("v")
    return "https://img.youtube.com/vi/$id/hqdefault.jpg"
}
