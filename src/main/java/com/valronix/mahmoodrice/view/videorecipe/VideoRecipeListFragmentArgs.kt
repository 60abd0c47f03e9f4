package com.valronix.mahmoodrice.view.videorecipe

import android.os.Bundle
import androidx.navigation.NavArgs
import com.valronix.mahmoodrice.data.model.VideoCategory

/**
 * The video list's navigation arguments: the category, under the "category" key.
 */
data class VideoRecipeListFragmentArgs(val category: VideoCategory) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            VideoRecipeListFragmentArgs(bundle.getSerializable("category") as VideoCategory)
    }
}
