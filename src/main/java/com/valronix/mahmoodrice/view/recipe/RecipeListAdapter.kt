/*
 * Shows recipes as cards with a header image, title, excerpt and like count. Assigning data
 * redraws the whole list. Each holder forwards clicks on its header to the listener it received
 * when it was created.
 */
package com.valronix.mahmoodrice.view.recipe

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.data.model.Recipe
import com.valronix.mahmoodrice.databinding.ItemRecipeBinding
import com.bumptech.glide.Glide

import kotlin.properties.Delegates

class RecipeListAdapter : RecyclerView.Adapter<RecipeListAdapter.RecipeHolder>() {

    var data: Array<Recipe> by Delegates.observable(emptyArray()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Holders copy this listener when they are created, so it must be set before the list first
     * lays out. A later assignment reaches only holders created after it.
     */
    var onClickListener: (Recipe) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeHolder =
            RecipeHolder(
                    ItemRecipeBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false),
                    onClickListener
            )


    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecipeHolder, position: Int) {
        holder.bind(data[position])
    }

    class RecipeHolder(private val binding: ItemRecipeBinding,
                       private val onClickListener: (Recipe) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(recipe: Recipe) {
            Glide.with(binding.root)
                    .load(recipe.image.firstOrNull())
                    .into(binding.headerImage)



            binding.likeCount.text = "${recipe.like_count}"
            binding.title.text = recipe.title
            binding.excerpt.text = recipe.excerpt
            // The heart drawable is set on every bind because holders are reused, so a recycled
            // card never keeps the heart of an earlier recipe.
            val resId = if (recipe.is_liked) {
                R.drawable.heart_selected
            } else R.drawable.heart
            binding.likeCount.setCompoundDrawablesRelativeWithIntrinsicBounds(resId,0,0,0)

            binding.header.setOnClickListener {
                onClickListener(recipe)
            }
        }
    }

}
