/*
 * Shows a fixed list of language names in a RecyclerView and reports the tapped language's code
 * through the onClick callback. Each row binds one name/code pair and takes the current onClick at
 * bind time, so rows bound before a new onClick is assigned keep the old one until they are
 * rebound.
 */
package com.valronix.mahmoodrice.view.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronix.mahmoodrice.databinding.ItemTextBinding

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.LanguageHolder>() {

    var onClick: (String) -> Unit = {}

    /**
     * Each pair is display name to language code, listed in on-screen order; tapping "German"
     * passes "de" to the callback.
     */
    private val languages = arrayOf(
        "Arabic" to "ar",
        "German" to "de",
        "English" to "en",
        "Russian" to "ru",
        "Swedish" to "sv",
        "Spanish" to "es",
        "Turkish" to "tr"
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        return LanguageHolder(ItemTextBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        holder.bind(languages[position], onClick)
    }

    class LanguageHolder(private val binding: ItemTextBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: Pair<String, String>, onClick: (String) -> Unit){
            binding.title.text = data.first
            binding.root.setOnClickListener {
                onClick(data.second)
            }
        }
    }

}
