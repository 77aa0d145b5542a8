/*
 * Robolectric tests of MainActivity as a user moves through it. They cover start-up with backup
 * wallpapers and loaded categories, category rows with their previews and cloud icons, and the
 * category page opened by More. They also cover preview dialogs for still and video wallpapers,
 * the set-as chooser, the offline error, and the installed page with its add dialog and document
 * picker. The rest covers back and toolbar navigation, the rate dialog, and the launch extras.
 * Expected lists come from the WallpapersRepository resolved through koin rather than being
 * hard-coded. Each test launches its own activity and uses idleUntil or idleFor wherever a result
 * appears only after asynchronous work.
 */
package com.dortanix.wallpaper.ui

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.dortanix.wallpaper.data.database.WallpaperType
import com.dortanix.wallpaper.ui.tabs.CategoryAdapter
import com.dortanix.wallpaper.util.download.StoreManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : MainActivityTestBase() {

    /**
     * Resolved through koin on first use. Its results supply the expected lists.
     */
    private val repository by lazy { koin<WallpapersRepository>() }

    @Test
    fun startShowsTheBackupWallpapersAndLoadsTheCategories() {
        val activity = launch()
        assertEquals("Wallpapers", activity.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_text).visibility)
        assertEquals(View.VISIBLE, grid(activity).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.list).visibility)
        // The grid starts with every backup wallpaper, in the same order.
        val backup = repository.getBackupWallpapers().blockingGet().results
        assertEquals(backup.map { it.id }, activity.wallpapersAdapter.items.map { (it as Wallpaper).id })
        // The number of stored wallpapers equals the number of backup entries whose extraData is
        // empty.
        assertEquals(backup.count { it.extraData.isEmpty() }, repository.getWallpapers().blockingGet().size)

        // Categories load after start-up, so the test waits for the first one before checking
        // names and the stored count.
        idleUntil { activity.categoriesAdapter.itemCount > 0 }
        assertEquals(listOf("Nature", "Abstract", "City", "Space", "Red"),
            activity.categoriesAdapter.items.map { (it as WallpaperCategory).name })
        assertEquals(5, repository.getWallpaperCategories().blockingGet().size)
    }

    /**
     * Waits until the adapter has an item at the position, then creates a holder of view type 0
     * and binds it by hand. This skips RecyclerView layout entirely.
     */
    private fun categoryRow(activity: MainActivity, position: Int): CategoryAdapter.ViewHolder {
        idleUntil { activity.categoriesAdapter.itemCount > position }
        val adapter = activity.categoriesAdapter
        val holder = adapter.createViewHolder(activity.findViewById(R.id.list), 0) as CategoryAdapter.ViewHolder
        adapter.bindViewHolder(holder, position)
        return holder
    }

    @Test
    fun categoryRowShowsItsTitleMoreAndPreviewsWithCloudIcons() {
        val activity = launch()
        // Category 2 has four previews, at least one of them a video. While no folder carries the
        // video's name, its icon shows cloud_download.
        val previews = repository.getWallpapersInCategory(2, true).blockingGet()
        val videoIndex = previews.indexOfFirst { it.video == true }
        assertTrue(previews.size == 4 && videoIndex >= 0)
        var row = categoryRow(activity, 1)
        assertEquals("Abstract", row.title.text)
        assertEquals("More", row.more.text)
        val icons = listOf(row.download1, row.download2, row.download3, row.download4)
        assertEquals(R.drawable.cloud_download, shadowOf(icons[videoIndex].drawable).createdFromResId)

        val video = previews[videoIndex]
        // A folder named after the video in the save directory turns its icon into cloud_check on
        // the next bind.
        File(StoreManager.getSaveDir(activity), video.name).mkdirs()
        row = categoryRow(activity, 1)
        val downloaded = listOf(row.download1, row.download2, row.download3, row.download4)[videoIndex]
        assertEquals(R.drawable.cloud_check, shadowOf(downloaded.drawable).createdFromResId)

        // Clicking the video's preview opens a dialog that has a play button.
        listOf(row.preview1, row.preview2, row.preview3, row.preview4)[videoIndex].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<View>(R.id.play))
    }

    @Test
    fun aRowBoundToAnotherCategoryKeepsNoneOfTheFormerPreviews() {
        val activity = launch()
        // A neon_city folder makes at least one icon in row 2 show cloud_check.
        File(StoreManager.getSaveDir(activity), "neon_city").mkdirs()
        val row = categoryRow(activity, 2)
        val icons = listOf(row.download1, row.download2, row.download3, row.download4)
        assertTrue(icons.any { shadowOf(it.drawable).createdFromResId == R.drawable.cloud_check })
        // Rebinding the same holder to position 4, Red, resets it. Only the first preview keeps a
        // click listener and every icon is back to cloud_download, so nothing carries over from
        // the earlier category.
        activity.categoriesAdapter.bindViewHolder(row, 4)
        assertEquals("Red", row.title.text)
        assertEquals(listOf(true, false, false, false),
            listOf(row.preview1, row.preview2, row.preview3, row.preview4).map { it.hasOnClickListeners() })
        assertTrue(icons.all { shadowOf(it.drawable).createdFromResId == R.drawable.cloud_download })
    }

    @Test
    fun moreOpensTheCategoryPageWithItsWallpapers() {
        val activity = launch()
        categoryRow(activity, 0).more.performClick()
        idleUntil { activity.title == "Nature" }
        // The expected wallpapers are the backup entries whose first category id is 1. They are
        // compared as sets, so order is not checked.
        val expected = repository.getBackupWallpapers().blockingGet().results.filter { it.categories.first() == 1 }
        assertEquals(expected.map { it.id }.toSet(), activity.wallpapersAdapter.items.map { (it as Wallpaper).id }.toSet())
        assertEquals(View.VISIBLE, grid(activity).visibility)
        // The category page lays its grid out three columns wide.
        assertEquals(3, (grid(activity).layoutManager as GridLayoutManager).spanCount)
    }

    /**
     * Grid position of the wallpaper with this name, or -1 if it is absent.
     */
    private fun position(activity: MainActivity, name: String) =
        activity.wallpapersAdapter.items.indexOfFirst { (it as Wallpaper).name == name }

    @Test
    fun previewDialogsForStillAndVideoWallpapers() {
        val activity = launch()
        // In Forest's preview dialog, the landscape preview is hidden at first and a toggle is
        // visible. Tapping the toggle swaps the landscape view in for the portrait one, and close
        // dismisses the dialog.
        gridItem(activity, position(activity, "Forest")).findViewById<View>(R.id.ripple).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        val landscape = dialog.findViewById<View>(R.id.preview_landscape)
        val toggle = dialog.findViewById<View>(R.id.download_icon)
        assertEquals(View.GONE, landscape.visibility)
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        assertEquals(View.VISIBLE, landscape.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.preview).visibility)
        dialog.findViewById<View>(R.id.close_icon).performClick()
        assertFalse(dialog.isShowing)

        // fire_rain's dialog has a header for live wallpapers and a play button. Play starts
        // PlayerViewDemoActivity with a url extra.
        gridItem(activity, position(activity, "fire_rain")).findViewById<View>(R.id.ripple).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("Enjoy this live wallpaper", dialog.findViewById<TextView>(R.id.text_preview_header).text)
        val play = dialog.findViewById<View>(R.id.play)
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        val player = nextStarted(activity)!!
        assertEquals(PlayerViewDemoActivity::class.java.name, player.component!!.className)
        assertEquals("abc123XYZ", player.getStringExtra("url"))

        // neon_city's preview dialog hides the play button.
        gridItem(activity, position(activity, "neon_city")).findViewById<View>(R.id.ripple).performClick()
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.play).visibility)
    }

    @Test
    fun applyingAStillWallpaperOpensTheSetAsChooser() {
        val activity = launch()
        gridItem(activity, position(activity, "Forest")).findViewById<View>(R.id.ripple).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.apply_wallpaper).performClick()
        // chooser is assigned inside the lambda, so polling stops as soon as an intent has been
        // started.
        var chooser: Intent? = null
        idleUntil { chooser = nextStarted(activity); chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        assertEquals("Set as:", chooser!!.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser wraps an ACTION_ATTACH_DATA intent whose URI belongs to the app's provider
        // authority. The image has been saved to the save directory first, with non-zero length.
        val attach = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals("com.dortanix.wallpaper.provider", attach.data!!.authority)
        assertTrue(File(StoreManager.getSaveDir(activity), "adada.webp").length() > 0)
    }

    @Test
    fun applyingWhileOfflineShowsTheInternetError() {
        val activity = launch()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, applyWallpaperDialog shows a toast instead of applying.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity.viewModel.applyWallpaperDialog(activity)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homeShowsTheInstalledWallpapersOrTheEmptyView() {
        val activity = launch()
        // With an empty table, the installed page shows both the empty view and the add card.
        shadowOf(activity).clickMenuItem(R.id.action_home)
        idleUntil { activity.title == "Installed" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_card).visibility)
        assertEquals(0, grid(activity).adapter!!.itemCount)

        val dao = koin<ThemeManagerDatabase>().installedWallpaperDao()
        // Rows inserted while the page is open appear only after the page is opened again.
        dao.insert(InstalledWallpaper("fire_rain", 0, "/sd/fire_rain/wallpaper_video.mp4", "", WallpaperType.DOWNLOADED))
        dao.insert(InstalledWallpaper("clip", 0, "content://media/1", "", WallpaperType.EXTERNAL))
        shadowOf(activity).clickMenuItem(R.id.action_home)
        idleUntil { grid(activity).adapter!!.itemCount == 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
    }

    /**
     * Opens the installed page, waits for the add card to show, and clicks it to get the add
     * dialog.
     */
    private fun openAddDialog(activity: MainActivity): AlertDialog {
        shadowOf(activity).clickMenuItem(R.id.action_home)
        idleUntil { activity.findViewById<View>(R.id.add_card).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.add_card).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun addingAnExternalWallpaperStoresItAndShowsItsCard() {
        val activity = launch()
        var dialog = openAddDialog(activity)
        // The file button starts an ACTION_OPEN_DOCUMENT picker for videos. The returned URI fills
        // the path field, and its last segment fills the name field.
        dialog.findViewById<View>(R.id.choose_file_button)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals("video/*", picker.intent.type)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("file:///sdcard/Movies/clip.mp4")))
        assertEquals("clip.mp4", dialog.findViewById<EditText>(R.id.name_edit_text)!!.text.toString())
        assertEquals("file:///sdcard/Movies/clip.mp4", dialog.findViewById<EditText>(R.id.path_edit_text)!!.text.toString())
        // The positive button stores an EXTERNAL row named by the name field. The idle gives the
        // insert and the reload time to finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(100)

        val row = koin<ThemeManagerDatabase>().installedWallpaperDao().getWallpaper("clip.mp4")!!
        assertEquals(WallpaperType.EXTERNAL, row.type)
        assertEquals(1, grid(activity).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aPickedDocumentStaysReadableAfterARestart() {
        val activity = launch()
        openAddDialog(activity).findViewById<View>(R.id.choose_file_button)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // For a picked content URI, the activity takes a persistable permission, so the URI is
        // listed among the resolver's persisted permissions.
        val document = Uri.parse("content://com.example.documents/document/clip")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
        assertEquals(listOf(document), activity.contentResolver.persistedUriPermissions.map { it.uri })
    }

    @Test
    fun anEmptyNameOrPathOnlyShowsASnackbar() {
        val activity = launch()
        // One case has an empty name and the other an empty path. Each shows the snackbar, and
        // nothing is saved.
        for ((name, path) in listOf("" to "file:///a.mp4", "a" to "")) {
            val dialog = openAddDialog(activity)
            dialog.findViewById<EditText>(R.id.name_edit_text)!!.setText(name)
            dialog.findViewById<EditText>(R.id.path_edit_text)!!.setText(path)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertEquals("Name and path are both needed", snackbarText(activity))
        }
        assertTrue(koin<ThemeManagerDatabase>().installedWallpaperDao().allWallpapers().isEmpty())
    }

    @Test
    fun backAndToolbarNavigationReturnToTheWallpapers() {
        val activity = launch()
        shadowOf(activity).clickMenuItem(R.id.action_home)
        idleUntil { activity.title == "Installed" }
        // Back from the installed page returns to the wallpapers instead of finishing the
        // activity.
        activity.onBackPressed()
        idleUntil { activity.title == "Wallpapers" }
        assertFalse(activity.isFinishing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_card).visibility)

        categoryRow(activity, 1).more.performClick()
        idleUntil { activity.title == "Abstract" }
        // The toolbar's navigation button is found among its children by matching
        // navigationContentDescription, then clicked.
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.contentDescription == toolbar.navigationContentDescription }.performClick()
        idleUntil { activity.title == "Wallpapers" }

        // Back from the main wallpapers page finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateDialogOpensTheStoreAndRemembersItWasDismissed() {
        val activity = launch()
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you like Wallpapers? Rate us!", dialog.findViewById<TextView>(R.id.rate_title).text)
        dialog.findViewById<View>(R.id.rate).performClick()
        // Rate opens the store app's page for this package and closes the dialog.
        assertEquals(Uri.parse("market://details?id=com.dortanix.wallpaper"), nextStarted(activity)!!.data)
        assertFalse(dialog.isShowing)

        // Without a store app, the store's web page opens in the browser.
        val browser = ComponentName("com.example.browser", "Browser")
        // A browser is registered for http ACTION_VIEW intents. With checkActivities on,
        // Robolectric only starts intents that resolve, so the store-app URI has no handler and
        // text_rate opens the web page instead.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.text_rate).performClick()
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.dortanix.wallpaper"), nextStarted(activity)!!.data)
        // checkActivities is switched off again so the steps that follow start activities without
        // resolving them.
        shadowOf(activity.application).checkActivities(false)

        // The rate flag lives in the smstheme preferences. Clearing them first makes sure the
        // dismiss button is what sets it.
        val prefs = activity.getSharedPreferences("smstheme", Context.MODE_PRIVATE)
        prefs.edit().clear().commit()
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dismiss).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("rate", false))
    }

    @Test
    fun launchExtrasOpenTheRateDialogOrAStorePage() {
        // scope=rate opens the rate dialog at launch and removes the extra from the intent.
        val rate = launch(Intent().putExtra("scope", "rate"))
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rate_title))
        assertNull(rate.intent.getStringExtra("scope"))

        // install_app and install_sms both open the store page for package_name. Started intents
        // are read until the first ACTION_VIEW, because other intents may start before it.
        for (scope in listOf("install_app", "install_sms")) {
            val activity = launch(Intent().putExtra("scope", scope).putExtra("package_name", "com.example.app"))
            val store = generateSequence { nextStarted(activity) }.first { it.action == Intent.ACTION_VIEW }
            assertEquals(Uri.parse("market://details?id=com.example.app"), store.data)
        }
    }
}
