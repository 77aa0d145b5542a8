/*
 * Robolectric tests for MainActivity's download-and-apply flow for zipped video wallpapers. A zip
 * is fetched, unzipped into a folder named after the wallpaper under the save directory, and
 * recorded as an installed row, and the live wallpaper chooser is then offered. Failures are
 * tested as a snackbar carrying the Fetch error code, with a retry action. Other tests cover the
 * progress dialog, the activity's place in Fetch's listener set, how a folder name follows from
 * the zip URL, and how often the interstitial appears. Most assertions read two pieces of shared
 * state: the save directory and the installed-wallpaper table. Counting the .zip files left in
 * that directory shows whether a download really happened.
 */
package com.dortanix.wallpaper.ui

import android.app.WallpaperManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import apistub.ApiServer
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.core.CardUtils
import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperType
import com.dortanix.wallpaper.util.download.StoreManager
import com.dortanix.wallpaper.util.views.lottiedialog.LottieAlertDialog
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DownloadTest : MainActivityTestBase() {

    /**
     * The save directory as a File, so tests can inspect the folders and zips that the download
     * flow leaves behind.
     */
    private fun saveDir(activity: MainActivity) = File(StoreManager.getSaveDir(activity))

    /**
     * Counts the .zip files directly inside the save directory. File.list returns null for a
     * missing or unreadable directory, which counts as zero. A rise of one between two reads means
     * one fresh download was written.
     */
    private fun zips(activity: MainActivity) = saveDir(activity).list { _, n -> n.endsWith(".zip") }?.size ?: 0

    /**
     * Finds the grid position of the Wallpaper with this name, opens its preview dialog through
     * the ripple, and presses apply. A name that is not in the adapter gives -1, which is passed
     * on to gridItem unchanged.
     */
    private fun applyVideo(activity: MainActivity, name: String) {
        val position = activity.wallpapersAdapter.items.indexOfFirst { (it as Wallpaper).name == name }
        gridItem(activity, position).findViewById<View>(R.id.ripple).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.apply_wallpaper).performClick()
    }

    /**
     * Returns the latest dialog only if it is an AlertDialog that is still showing. A dismissed
     * dialog or one of another kind reads as null, so idleUntil keeps waiting.
     */
    private fun chooserDialog(): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    @Test
    fun videoWallpaperIsDownloadedUnzippedAndOfferedAsLiveWallpaper() {
        val activity = launch()
        applyVideo(activity, "ocean_waves")
        // The chooser dialog only appears at the end of the flow, after the download, the unzip
        // and the database insert.
        idleUntil { chooserDialog() != null }
        val folder = File(saveDir(activity), "ocean_waves")
        // Unzipping puts the zip's contents in a folder named after the wallpaper, and the row's
        // path points at the video inside it.
        assertTrue(File(folder, "wallpaper_video.mp4").isFile && File(folder, "wallpaper_preview.webp").isFile)
        val row = koin<ThemeManagerDatabase>().installedWallpaperDao().getWallpaper("ocean_waves")!!
        assertEquals(WallpaperType.DOWNLOADED, row.type)
        assertEquals("${folder.path}/wallpaper_video.mp4", row.path)
        // Exactly one zip in the save directory marks the single download.
        assertEquals(1, zips(activity))

        val dialog = chooserDialog()!!
        assertEquals(activity.getString(R.string.choose_wallpaper), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button starts the system live wallpaper chooser. The short idle lets that
        // start and the current-card update run before they are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(50)
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, nextStarted(activity)!!.action)
        assertTrue(CardUtils.getCurrentWallpaperCard(activity).path.endsWith("ocean_waves/wallpaper_video.mp4"))

        // The folder is there now: applying again downloads nothing.
        applyVideo(activity, "ocean_waves")
        idleUntil { chooserDialog() != null }
        // Still one zip: because the folder already exists, the second apply reuses it.
        assertEquals(1, zips(activity))
    }

    @Test
    fun failedDownloadShowsTheErrorAndRetryDownloadsAgain() {
        // The test works on a private copy of the stub server's data, so it can add the missing
        // wallpaper later without touching the shared stub files.
        val data = Files.createTempDirectory("api").toFile()
        File("stubs/api-server/data/catalog.json").copyTo(File(data, "catalog.json"))
        val server = ApiServer.start(0, data)
        try {
            val activity = launch()
            // The encoded path asks for wallpapers/late, which does not exist yet in the data
            // folder. The first attempt therefore fails with the not-found code checked below.
            activity.viewModel.wallpaperToApply = "${server.baseUrl()}files/wallpapers%2Flate.zip?alt=media"
            activity.viewModel.downloadAndApplyTheme(activity)
            idleUntil { snackbarText(activity)?.startsWith("Download Failed") == true }
            assertEquals("Download Failed: ErrorCode: ${Error.HTTP_NOT_FOUND}", snackbarText(activity))

            // Once the folder and video exist on the server side, the same URL succeeds. Pressing
            // the snackbar's action button runs the download again.
            File(data, "files/wallpapers/late").mkdirs()
            File(data, "files/wallpapers/late/wallpaper_video.mp4").writeText("video")
            activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            // Success shows up in two steps, each awaited in turn: first the unzipped video
            // appears, then the installed row.
            idleUntil { File(saveDir(activity), "late/wallpaper_video.mp4").isFile }
            idleUntil { koin<ThemeManagerDatabase>().installedWallpaperDao().getWallpaper("late") != null }
        } finally {
            // The finally block stops the server and deletes the temp data even when an assertion
            // fails.
            server.stop()
            data.deleteRecursively()
        }
    }

    @Test
    fun aFailedEnqueueClosesTheDialogAndShowsTheError() {
        val activity = launch()
        // Reflection replaces MainActivity's private fetch field with a proxy. Every method except
        // enqueue is forwarded to the real instance.
        val field = MainActivity::class.java.getDeclaredField("fetch").apply { isAccessible = true }
        val fetch = field.get(activity) as Fetch
        // For enqueue, the proxy never reaches the real Fetch. It calls the third argument, the
        // error callback, right away with UNKNOWN_IO_ERROR and returns the proxy, so the enqueue
        // fails synchronously.
        field.set(activity, Proxy.newProxyInstance(Fetch::class.java.classLoader, arrayOf(Fetch::class.java)) { proxy, method, args ->
            if (method.name != "enqueue") method.invoke(fetch, *(args ?: arrayOf()))
            else proxy.also { @Suppress("UNCHECKED_CAST") (args[2] as Func<Error>).call(Error.UNKNOWN_IO_ERROR) }
        })
        // Going through the permission check starts a download and opens the progress dialog,
        // which the failed enqueue must then close.
        activity.checkStoragePermission("http://127.0.0.1:18080/files/wallpapers%2Fneon_city.zip?alt=media")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Download Failed: ErrorCode: ${Error.UNKNOWN_IO_ERROR}", snackbarText(activity))
    }

    @Test
    fun aDestroyedActivityNoLongerHearsOfDownloads() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fetch = Fetch.getDefaultInstance()
        // Reflection hands back the set object itself, not a copy, so later lifecycle steps show
        // up in it without reading the field again.
        val listeners = fetch.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(fetch) as Set<*>
        // After a pause and resume, the activity must still be registered as a listener.
        controller.pause().resume()
        assertTrue(listeners.contains(controller.get()))
        // After destroy it must be gone, so later download events do not reach a destroyed
        // activity.
        controller.pause().stop().destroy()
        assertFalse(listeners.contains(controller.get()))
    }

    @Test
    fun theFolderNameComesFromTheZipUrl() {
        val activity = launch()
        // A fire_rain folder already exists, so the name taken from wallpapers%2Ffire_rain.zip is
        // treated as installed. No zip is written and the chooser comes up directly.
        File(saveDir(activity), "fire_rain").mkdirs()
        activity.viewModel.wallpaperToApply = "http://127.0.0.1:18080/files/wallpapers%2Ffire_rain.zip?alt=media"
        activity.viewModel.downloadAndApplyTheme(activity)
        idleUntil { chooserDialog() != null }
        assertEquals(0, zips(activity))

        // One URL lacks the wallpapers%2F prefix and the other has an empty name before .zip. For
        // both, the zip count rises by one right after the call, so no existing folder cuts the
        // download short.
        for (url in listOf("http://127.0.0.1:18080/files/other.zip", "http://127.0.0.1:18080/files/wallpapers%2F.zip?alt=media")) {
            val before = zips(activity)
            activity.viewModel.wallpaperToApply = url
            activity.viewModel.downloadAndApplyTheme(activity)
            assertEquals(before + 1, zips(activity))
        }
    }

    @Test
    fun downloadShowsAnInterstitialOnTheFirstOfEveryThreeCalls() {
        val activity = launch()
        File(saveDir(activity), "fire_rain").mkdirs()
        // The existing folder keeps each call off the network. The third argument passed to
        // downloadAndApplyTheme comes from callsShowingAnAd, which returns the numbers of the
        // calls that showed an interstitial: 1, 4 and 7 out of seven.
        val adCalls = callsShowingAnAd(7, 6) {
            activity.viewModel.downloadAndApplyTheme(activity, "http://127.0.0.1:18080/files/wallpapers%2Ffire_rain.zip?alt=media", it)
        }
        assertEquals(listOf(1, 4, 7), adCalls)
    }

    /**
     * A minimal Download that reports a chosen status and progress. The other getters return fixed
     * values.
     */
    private class FakeDownload(private val status: Status, private val progress: Int) : Download {
        override fun getId() = 0
        override fun getUrl() = ""
        override fun getFile() = ""
        override fun getStatus() = status
        override fun getProgress() = progress
        override fun getError() = Error.NONE
    }

    @Test
    fun progressDialogFollowsTheDownloadStatus() {
        val activity = launch()
        activity.checkStoragePermission("http://127.0.0.1:18080/files/wallpapers%2Fneon_city.zip?alt=media")
        val dialog = ShadowDialog.getLatestDialog() as LottieAlertDialog
        assertTrue(dialog.isShowing)
        // DOWNLOADING puts the progress percentage into the title.
        activity.onAdded(FakeDownload(Status.DOWNLOADING, 40))
        assertEquals("Downloading wallpaper… 40%", dialog.tvTitle!!.text)
        // QUEUED and ADDED leave the title unchanged, even though they carry a higher progress
        // value.
        activity.onAdded(FakeDownload(Status.QUEUED, 90))
        activity.onAdded(FakeDownload(Status.ADDED, 90))
        assertEquals("Downloading wallpaper… 40%", dialog.tvTitle!!.text)
        // COMPLETED drops the percentage from the title but keeps the dialog open.
        activity.onAdded(FakeDownload(Status.COMPLETED, -1))
        assertEquals("Downloading wallpaper…", dialog.tvTitle!!.text)
        assertTrue(dialog.isShowing)
        // PAUSED closes the dialog.
        activity.onAdded(FakeDownload(Status.PAUSED, 50))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unzipAddsEachWallpaperFolderButNotMacMetadata() {
        val activity = launch()
        val zip = File(saveDir(activity), "pack.zip")
        // Builds a zip with one __MACOSX metadata entry next to a real wallpaper folder. Each
        // entry's content is just the bytes of its own name.
        ZipOutputStream(zip.outputStream()).use { out ->
            for (entry in listOf("__MACOSX/pack/._wallpaper_video.mp4", "pack/wallpaper_video.mp4", "pack/wallpaper_preview.webp")) {
                out.putNextEntry(ZipEntry(entry))
                out.write(entry.toByteArray())
                out.closeEntry()
            }
        }
        StoreManager.unzip(zip, saveDir(activity), activity, activity)
        val rows = koin<ThemeManagerDatabase>().installedWallpaperDao().allWallpapers()
        // Only pack gets a row, and its video is extracted; the __MACOSX folder gets no row.
        assertEquals(listOf("pack"), rows.map { it.name })
        assertTrue(File(saveDir(activity), "pack/wallpaper_video.mp4").isFile)
        assertNull(koin<ThemeManagerDatabase>().installedWallpaperDao().getWallpaper("__MACOSX"))
    }
}
