/*
 * Shows each video as a preview image loaded through Glide and reports taps through a replaceable
 * callback. Replacing data rebinds every row, and each holder receives the current callback when
 * it is bound.
 */
package com.valronix.mahmoodrice.view.videorecipe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronix.mahmoodrice.data.model.Video
import com.valronix.mahmoodrice.databinding.ItemRecipeVideoBinding
import com.valronix.mahmoodrice.utils.getThumbnail
import com.bumptech.glide.Glide

class VideoRecipeAdapter : RecyclerView.Adapter<VideoRecipeAdapter.VideoRecipeViewHolder>() {

    /**
     * Assigning a new array redraws every row via notifyDataSetChanged, without diffing; changing
     * elements in place sends no notification.
     */
    var data: Array<Video> = arrayOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onClick: (Video) -> Unit = {}

    class VideoRecipeViewHolder(private val binding: ItemRecipeVideoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(video: Video, onClick: (Video) -> Unit) {
            // The lambda is captured at bind time, so a later change to onClick reaches a row only
            // after it is rebound.
            binding.preview.setOnClickListener { onClick.invoke(video) }
            Glide.with(binding.preview).load(video.getThumbnail()).into(binding.preview)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoRecipeViewHolder {
        return VideoRecipeViewHolder(
            ItemRecipeVideoBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VideoRecipeViewHolder, position: Int) {
        holder.bind(data[position], onClick)
    }
}
