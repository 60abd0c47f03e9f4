/*
 * Keeps a list of TextListItem rows in a RecyclerView. setData copies the array and redraws every
 * row, and each bind sends the row's tap to whatever handler setOnClick last stored.
 */
package com.valronix.mahmoodrice.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronix.mahmoodrice.databinding.ItemTextBinding

/**
 * Shows each item's title in an item_text row; a tap hands the item to the click handler.
 */
class TextListAdapter<T : TextListItem> : RecyclerView.Adapter<TextListAdapter.TextHolder>() {

    private var data: List<T> = emptyList()
    private var onClick: (T) -> Unit = {}

    fun setData(data: Array<T>) {
        // toList makes a new list, so later changes to the caller's array do not show until the
        // next setData.
        this.data = data.toList()
        notifyDataSetChanged()
    }

    fun setOnClick(onClick: (T) -> Unit) {
        this.onClick = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder =
        TextHolder(ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val item = data[position]
        holder.binding.title.text = item.title
        // The lambda reads the onClick field when the tap happens, so a handler set after binding
        // still applies; the item is the one bound at this position.
        holder.binding.root.setOnClickListener { onClick(item) }
    }

    class TextHolder(val binding: ItemTextBinding) : RecyclerView.ViewHolder(binding.root)
}
