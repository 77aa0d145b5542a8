/*
 * A RecyclerView adapter over a mutable card list passed in by its owner. addCard, removeCard and
 * clearList change the list and send the matching notification so the view updates. Each bound row
 * shows the card's bitmap or a placeholder, and passes taps and long presses to the listener.
 */
package com.dortanix.wallpaper.ui.tabs

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.core.CardViewHolder
import com.dortanix.wallpaper.core.WallpaperCard
import com.dortanix.wallpaper.ui.WallpapersManagerViewModel
import java.io.File

/**
 * The installed wallpapers' cards. A tap uses a card, a long press removes it, and a card whose
 * file is gone is removed and reported as invalid.
 */
class InstalledWallpapersAdapter(
    val cards: MutableList<WallpaperCard>,
    val context: Context,
    val viewModel: WallpapersManagerViewModel,
    private val listener: OnCardClickedListener
) : RecyclerView.Adapter<CardViewHolder>() {

    interface OnCardClickedListener {
        fun onCardClicked(wallpaperCard: WallpaperCard)
        fun onCardRemoved(wallpaperCard: WallpaperCard, position: Int)
        fun onCardInvalid(wallpaperCard: WallpaperCard)
        fun onApplyButtonClicked(wallpaperCard: WallpaperCard)
    }

    fun addCard(card: WallpaperCard) {
        cards.add(card)
        // The new card is appended, so its index is the last one.
        notifyItemInserted(cards.size - 1)
    }

    fun removeCard(position: Int) {
        cards.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clearList() {
        cards.clear()
        // Everything is reloaded, since no individual positions are given.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_card, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        if (card.thumbnail != null) holder.thumbnail.setImageBitmap(card.thumbnail)
        else holder.thumbnail.setImageResource(R.drawable.loading_theme_placeholder)
        // Listeners are set again on every bind, replacing those of a recycled row; each one
        // captures the card bound now.
        holder.ripple.setOnClickListener {
            if (isValid(card)) {
                listener.onCardClicked(card)
            } else {
                // The position is read at click time, so it stays right after earlier rows have
                // been removed.
                listener.onCardRemoved(card, holder.adapterPosition)
                listener.onCardInvalid(card)
            }
        }
        holder.ripple.setOnLongClickListener {
            listener.onCardRemoved(card, holder.adapterPosition)
            true
        }
    }

    /**
     * For example, /sdcard/a.mp4 has no scheme and is checked with File.isFile, while a content:
     * URI is opened and closed again. A null descriptor or any exception gives false.
     */
    private fun isValid(card: WallpaperCard): Boolean {
        val uri = Uri.parse(card.path)
        return try {
            // Falls back to the raw path string when the URI has no path part.
            if (uri.scheme == null || uri.scheme == "file") File(uri.path ?: card.path).isFile
            else context.contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
