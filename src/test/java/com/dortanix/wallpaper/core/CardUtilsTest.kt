/*
 * Checks how CardUtils keeps the current card both in memory and in shared preferences, and the
 * preview card in memory only. It also checks how the card list relates to its JSON form.
 * CardUtils holds shared state, so each test restores it: the first clears memory and the
 * preference file, and the second removes the card it added in a finally block.
 */
package com.dortanix.wallpaper.core

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.dortanix.wallpaper.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardUtilsTest : AppTest() {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun currentCardIsKeptInPreferencesAndThePreviewOnlyInMemory() {
        val card = WallpaperCard("clip", "content://media/7", Uri.parse("content://media/7"), WallpaperCard.Type.EXTERNAL, null)
        CardUtils.setCurrentWallpaperCard(context, card)
        CardUtils.setPreviewWallpaperCard(card)
        assertTrue(CardUtils.isCurrentWallpaperCard(card))

        // Only memory is cleared: the card comes back from the preferences.
        CardUtils.setCurrentWallpaperCard(context, null)
        // Setting null clears only the in-memory current card, so the identity check fails while
        // the getter below reloads the card from preferences.
        assertFalse(CardUtils.isCurrentWallpaperCard(card))
        val reloaded = CardUtils.getCurrentWallpaperCard(context)
        // The reloaded card must equal the saved one, including its type.
        assertEquals(card, reloaded)
        assertEquals(WallpaperCard.Type.EXTERNAL, reloaded.type)
        // Clearing the current card leaves the preview card untouched.
        assertEquals(card, CardUtils.getPreviewWallpaperCard())

        CardUtils.setPreviewWallpaperCard(null)
        assertNull(CardUtils.getPreviewWallpaperCard())
        CardUtils.setCurrentWallpaperCard(context, null)
        // Setting null does not touch the preference file, so it is cleared by hand; commit writes
        // synchronously, so the getter then finds nothing.
        context.getSharedPreferences("currentWallpaperCard", Context.MODE_PRIVATE).edit().clear().commit()
        assertNull(CardUtils.getCurrentWallpaperCard(context))
    }

    @Test
    fun cardsStartWithTheBuiltInOneAndOnlyOthersGoToJson() {
        // The returned list is the one getCardsJSONArray reads, so adding a card here shows up in
        // the JSON.
        val cards = CardUtils.getCards(context)
        assertEquals(WallpaperCard.Type.INTERNAL, cards.first().type)
        assertEquals("Wallpapers", cards.first().name)
        val external = WallpaperCard("clip", "/sdcard/clip.mp4", Uri.parse("/sdcard/clip.mp4"), WallpaperCard.Type.EXTERNAL, null)
        cards.add(external)
        try {
            val json = CardUtils.getCardsJSONArray()
            // The built-in first card is left out of the JSON, which therefore has one entry fewer
            // than the list; the type is written as the enum's name.
            assertEquals(cards.size - 1, json.length())
            val last = json.getJSONObject(json.length() - 1)
            assertEquals(listOf("clip", "/sdcard/clip.mp4", "EXTERNAL"),
                listOf(last.getString("name"), last.getString("path"), last.getString("type")))
        } finally {
            // Removed even when an assertion fails, so later tests see the list without it.
            cards.remove(external)
        }
    }
}
