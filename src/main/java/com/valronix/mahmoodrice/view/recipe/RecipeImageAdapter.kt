/*
 * Feeds a RecyclerView with plain ImageViews, one for each URL in data, and Glide loads each one
 * in bind when its position is bound.
 */
package com.valronix.mahmoodrice.view.recipe

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class RecipeImageAdapter(var data: Array<String>) :
        RecyclerView.Adapter<RecipeImageAdapter.RecipeImageHolder>() {

    class RecipeImageHolder(private val view: ImageView) :
            RecyclerView.ViewHolder(view) {

        fun bind(url: String) {
            Glide.with(view)
                    .load(url)
                    .into(view)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeImageHolder {
        return RecipeImageHolder(
                ImageView(parent.context)
                        .apply {
                            // Each image fills its parent and is cropped to fill it, so images of
                            // any aspect ratio cover the whole item.
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
        )
    }

    override fun getItemCount(): Int {
        // The count follows the array, so assigning a new data array changes the size the list
        // reports the next time it asks.
        return data.size
    }

    override fun onBindViewHolder(holder: RecipeImageHolder, position: Int) {
        holder.bind(data[position])
    }

}
