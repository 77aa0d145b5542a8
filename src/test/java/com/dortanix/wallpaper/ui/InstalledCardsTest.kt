/*
 * Robolectric tests for the cards on MainActivity's installed page. Each test seeds the
 * installed-wallpaper table with two rows, then opens the page through the home menu item. One row
 * is a downloaded wallpaper whose video sits in its own folder; the other is an external video
 * referenced by a file URI. Clicking an external card goes through the live wallpaper preview, and
 * the card becomes current on RESULT_OK. Clicking a downloaded card goes through a chooser dialog.
 * A long click removes a card together with its row and folder, and a card whose file is missing
 * is removed when clicked.
 */
package com.dortanix.wallpaper.ui

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.core.CardUtils
import com.dortanix.wallpaper.core.CardViewHolder
import com.dortanix.wallpaper.core.GLWallpaperService
import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.WallpaperType
import com.dortanix.wallpaper.util.download.StoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstalledCardsTest : MainActivityTestBase() {

    /**
     * Resolved lazily, on first use inside a test.
     */
    private val dao by lazy { koin<ThemeManagerDatabase>().installedWallpaperDao() }

    /** Stores a downloaded wallpaper (with its folder) and an external video, then opens the installed page. */
    private fun installedPage(): Pair<MainActivity, File> {
        val activity = launch()
        val folder = File(StoreManager.getSaveDir(activity), "fire_rain").apply { mkdirs() }
        File(folder, "wallpaper_video.mp4").writeText("video")
        val external = File(StoreManager.getSaveDir(activity), "clip.mp4").apply { writeText("video") }
        // The downloaded row stores a plain path, while the external row stores a file URI.
        dao.insert(InstalledWallpaper("fire_rain", 0, "${folder.path}/wallpaper_video.mp4", "", WallpaperType.DOWNLOADED))
        dao.insert(InstalledWallpaper("clip", 0, "file://${external.path}", "", WallpaperType.EXTERNAL))
        shadowOf(activity).clickMenuItem(R.id.action_home)
        // Waits until the page's adapter holds both seeded cards.
        idleUntil { grid(activity).adapter!!.itemCount == 2 }
        return activity to folder
    }

    /**
     * Returns the ripple view of the named card, which is where clicks go. It first waits until
     * the RecyclerView has a holder laid out at that card's position.
     */
    private fun card(activity: MainActivity, name: String): View {
        val adapter = grid(activity).adapter as com.dortanix.wallpaper.ui.tabs.InstalledWallpapersAdapter
        val position = adapter.cards.indexOfFirst { it.name == name }
        idleUntil { grid(activity).findViewHolderForAdapterPosition(position) != null }
        return (grid(activity).findViewHolderForAdapterPosition(position) as CardViewHolder).ripple
    }

    @Test
    fun externalCardOpensThePreviewAndBecomesCurrentWhenApplied() {
        // Clearing the current card means the later assertion can only pass because of this test's
        // apply.
        CardUtils.setCurrentWallpaperCard(null, null)
        val (activity, _) = installedPage()
        card(activity, "clip").performClick()
        // The external card starts the live wallpaper preview for GLWallpaperService. It is kept
        // as the preview card until a result arrives.
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.intent.action)
        assertEquals(ComponentName(activity, GLWallpaperService::class.java),
            preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        assertEquals("clip", CardUtils.getPreviewWallpaperCard().name)

        // RESULT_OK turns the preview card into the current card, clears the preview and confirms
        // with a snackbar.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, null)
        assertEquals("clip", CardUtils.getCurrentWallpaperCard(activity).name)
        assertNull(CardUtils.getPreviewWallpaperCard())
        assertEquals("Wallpaper applied!", snackbarText(activity))
    }

    @Test
    fun downloadedCardGoesThroughTheLiveWallpaperChooser() {
        val (activity, folder) = installedPage()
        card(activity, "fire_rain").performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(50)
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted(activity)!!.action)
        assertEquals("file://${folder.path}/wallpaper_video.mp4", CardUtils.getCurrentWallpaperCard(activity).path)
    }

    @Test
    fun removingCardsDeletesRowsAndFoldersUntilTheEmptyView() {
        val (activity, folder) = installedPage()
        // A long click deletes at once: the row and the wallpaper folder are gone. With one card
        // still left, the empty view stays hidden.
        card(activity, "fire_rain").performLongClick()
        assertNull(dao.getWallpaper("fire_rain"))
        assertFalse(folder.exists())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)

        // Removing the last card empties both the table and the grid, and the empty view appears.
        card(activity, "clip").performLongClick()
        assertTrue(dao.allWallpapers().isEmpty())
        assertEquals(0, grid(activity).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aCardWhoseFileIsGoneIsRemovedWithASnackbar() {
        val (activity, _) = installedPage()
        // After the external file is deleted, the row points at nothing. Clicking that card drops
        // it from both the table and the grid and shows a snackbar.
        File(StoreManager.getSaveDir(activity), "clip.mp4").delete()
        card(activity, "clip").performClick()
        assertEquals("Removed invalid card clip", snackbarText(activity))
        assertNull(dao.getWallpaper("clip"))
        assertEquals(1, grid(activity).adapter!!.itemCount)
    }
}
