/*
 * Drives a wallpaper manager screen by replacing the page held in ThemeManagerState, and by
 * applying a chosen wallpaper image or theme. The three-argument apply methods store the URL in
 * wallpaperToApply and either show an interstitial ad or call their one-argument overloads, which
 * read that stored URL. Both apply paths share one ad counter. The image path loads the bitmap on
 * a worker thread, saves it as WEBP and sends it to the system "Set as" chooser through a
 * FileProvider URI. The page-switching methods subscribe to WallpapersRepository, and bindView
 * connects the view's home and menu events to them.
 */
package com.dortanix.wallpaper.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast

import androidx.core.content.FileProvider

import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.base.BaseViewModel
import com.dortanix.wallpaper.core.AddDownloadedCardTask
import com.dortanix.wallpaper.util.download.StoreManager
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial
import com.dortanix.wallpaper.util.views.lottiedialog.DialogTypes
import com.dortanix.wallpaper.util.views.lottiedialog.LottieAlertDialog
import com.nostra13.universalimageloader.core.ImageLoader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.functions.BiFunction

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class WallpapersManagerViewModel(
    private val wallpapersRepository: WallpapersRepository
) : BaseViewModel<WallpapersManagerView, ThemeManagerState>(
    ThemeManagerState(page = ThemesStore(showCategories = true))
) {
    private var alertShowing = false

    /**
     * Set by the three-argument methods and read by the one-argument overloads. Only the image
     * path clears it, on the UI thread once the image has been loaded.
     */
    var wallpaperToApply: String? = null

    var interstitialShown = false

    /**
     * Shared by both apply paths, so a call to either one advances the same ad cycle.
     */
    var applyAdShowCounter = 0

    /* shows an interstitial ad every few calls, otherwise applies the wallpaper */
    fun applyWallpaperDialog(context: Context, imageUrl: String, adInsterstitialListener: SmartAdInterstitial.OnSmartAdInterstitialListener) {
        wallpaperToApply = imageUrl


        // The counter runs 0, 1, 2, 3 and resets when it reaches 4, so the ad shows on calls 1, 5,
        // 9 and so on. A counter left at 3 by this path makes the next theme call reset it and
        // show an ad.
        if (applyAdShowCounter > 3) {
            applyAdShowCounter = 0;
        }

        if (applyAdShowCounter == 0) {


            // This branch does not apply the wallpaper. wallpaperToApply stays set, so the
            // one-argument overload can still use it later.
            SmartAdInterstitial.showAdWithCallback(context, 1, context.getString(R.string.admob_int_preview), null, true, adInsterstitialListener, 3)
        } else {
            applyWallpaperDialog(context)

        }
        // Runs after both branches, including the ad branch, so the next call skips the ad.
        applyAdShowCounter++
    }

    fun downloadAndApplyTheme(context: MainActivity, videoPath: String, adInsterstitialListener: SmartAdInterstitial.OnSmartAdInterstitialListener) {
        wallpaperToApply = videoPath
        // The reset happens at values above 2, so this path shows an ad on every third call: 1, 4,
        // 7 and so on.
        if (applyAdShowCounter > 2) {
            applyAdShowCounter = 0;
        }

        if (applyAdShowCounter == 0) {

            SmartAdInterstitial.showAdWithCallback(context, 1, context.getString(R.string.admob_int_preview), null, true, adInsterstitialListener, 6)
        } else {
            downloadAndApplyTheme(context)

        }
        applyAdShowCounter++

    }

    fun applyWallpaperDialog(context: Context) {
        val applyDialog: LottieAlertDialog = LottieAlertDialog.Builder(context, DialogTypes.TYPE_DOWNLOADING)
            .setTitle(context.getString(R.string.loading_wallpaper))
            .setPositiveButtonColor(Color.parseColor("#208c07"))
            .setPositiveTextColor(Color.parseColor("#ffffff"))
            .build()

        applyDialog.show()


        try {
            if (isNetworkAvailable(context)) {

                // loadImageSync blocks, so it runs on a separate thread. Dismissing the dialog and
                // clearing wallpaperToApply are posted back to the UI thread.
                val thread = Thread {
                    try {
                        val img: Bitmap? = ImageLoader.getInstance().loadImageSync(wallpaperToApply)

                        // A null bitmap saves nothing. The dialog is still dismissed and no error
                        // toast is shown.
                        if (img != null)
                            // The file name is fixed, so each apply overwrites the same file in
                            // the save directory.
                            saveImage(context, img, "adada", "webp")
                        (context as MainActivity).runOnUiThread(Runnable {

                            if (applyDialog.isShowing) applyDialog.dismiss()

                            wallpaperToApply = null // reset
                        })
                    } catch (e: Exception) {
                        applyDialog.dismiss()
                        (context as MainActivity).runOnUiThread(Runnable { Toast.makeText(context, context.resources.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show() })
                        e.printStackTrace()
                    }
                }
                thread.start()

            } else {
                Toast.makeText(context, context.resources.getString(R.string.error_internet), Toast.LENGTH_SHORT).show()

            }

        } catch (e: Exception) {

            // Catches failures raised before or while the worker thread starts. Errors inside the
            // thread are handled by the thread's own catch block.
            if (applyDialog.isShowing) applyDialog.dismiss()
            Toast.makeText(context, context.resources.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()

        }

    }

    fun downloadAndApplyTheme(context: MainActivity) {
        // Copied to a local val so the null check can smart-cast it. A mutable property could
        // change between the check and its use.
        val wallpaperToApply = this.wallpaperToApply
        if (wallpaperToApply != null) {
            try {
                // the theme's folder name sits between "wallpapers%2F" and ".zip?alt=media" in the download url
                val name = wallpaperToApply.split("wallpapers%2F")[1].replace(".zip?alt=media", "")
                if (name.isNotEmpty()) {
                    // An existing folder with this name is treated as already downloaded. Its
                    // wallpaper_video.mp4 path is then passed to AddDownloadedCardTask instead of
                    // starting a new download.
                    if (File(StoreManager.getSaveDir(context) + "/" + name).isDirectory) {
                        AddDownloadedCardTask(context, context)
                            .execute(name, StoreManager.getSaveDir(context) + "/" + name + "/wallpaper_video.mp4")
                    } else {
                        context.checkStoragePermission(wallpaperToApply)
                    }
                } else {
                    context.checkStoragePermission(wallpaperToApply)
                }
            } catch (e: Exception) {
                context.checkStoragePermission(wallpaperToApply)
            }
        }
    }

    /**
     * Returns false when there is no active network or when any exception occurs while asking
     * ConnectivityManager.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var isAvailable = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            isAvailable = activeNetwork != null && activeNetwork.isConnected
        } catch (ignored: Exception) {
        }

        return isAvailable
    }

    /**
     * The extension only changes the file name; the bitmap is always written as WEBP at quality
     * 100. An IOException skips setWallpaper, so no chooser appears.
     */
    fun saveImage(context: Context, bitmap: Bitmap, name: String, extension: String) {
        //Create or find the file in storage
        val file = File(StoreManager.getSaveDir(context) + "/" + name + "." + extension)

        try {
            val stream: OutputStream = FileOutputStream(file)

            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)

            stream.flush()

            stream.close()

            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, "com.dortanix.wallpaper.provider", file)
            setWallpaper(uri, context)

        } catch (e: IOException) { // Catch the exception
            e.printStackTrace()
        }
    }

    fun setWallpaper(uri: Uri, context: Context) {
        // ACTION_ATTACH_DATA lets other apps offer to use the image, for example as a wallpaper.
        // FLAG_GRANT_READ_URI_PERMISSION gives the chosen app read access to the content URI.
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "image/webp")
        intent.putExtra("mimeType", "image/webp")
        context.startActivity(Intent.createChooser(intent, "Set as:"))
    }

    /**
     * showWallpapers when they are not in a category
     */
    fun showCategories() {
        // Despite the method's name, this shows the wallpapers page and hides categories. Fields
        // not passed take the ThemesStore defaults.
        newState {
            it.copy(
                page = ThemesStore(
                    showWallpapers = true,
                    showCategories = false,
                    title = "Wallpapers"
                )
            )
        }
    }

    /**
     * shows the home screen
     */
    fun showHome() {
        // The subscription is added to disposables. The error handler is empty, so a failed load
        // leaves the current page unchanged.
        disposables.add(
            wallpapersRepository.getInstalledWallpapers()
                .subscribe(
                    { installed ->
                        newState {
                            // Replaces the whole page, so any earlier wallpapers list drops back
                            // to its ThemesStore default.
                            it.copy(
                                page = ThemesStore(
                                    showWallpapers = false,
                                    showCategories = false,
                                    showInstalled = true,
                                    installedWallpapers = installed,
                                    title = "INSTALLED"
                                )
                            )
                        }
                    },
                    { /* error */ }
                )
        )
    }

    /**
     * showWallpapers wallpapers in a category
     */
    fun showWallpapersInCategory(categoryId: Int, categoryName: String) {
        disposables.add(
            wallpapersRepository.getWallpapersInCategory(categoryId, false)
                .subscribe(
                    { wallpapers ->
                        newState {
                            it.copy(
                                page = ThemesStore(
                                    showWallpapers = true,
                                    wallpapers = wallpapers,
                                    title = categoryName
                                )
                            )
                        }
                    },
                    { /* error */ }
                )
        )
    }

    /**
     * Only builds the dialog. The caller must show and dismiss it.
     */
    fun showWallpaperDialog(context: Context): LottieAlertDialog {

        return LottieAlertDialog.Builder(context, DialogTypes.TYPE_DOWNLOADING)
            .setTitle(context.getString(R.string.downloading_wallpaper))
            .setPositiveButtonColor(Color.parseColor("#208c07"))
            .setPositiveTextColor(Color.parseColor("#ffffff"))
            .build()
    }

    // Calling this on bind view
    override fun bindView(view: WallpapersManagerView) {
        super.bindView(view)

        // withLatestFrom drops home events until state has emitted at least once. The state value
        // itself is ignored, and each event calls showCategories.
        view.homeIntent.withLatestFrom(
            state,
            BiFunction<Any, ThemeManagerState, Unit> { _, _ ->
                showCategories()
            }
        ).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.lifecycle)))
            .subscribe()

        // AutoDispose ends this subscription with the view's lifecycle.
        view.optionsItemIntent.`as`(
            AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.lifecycle))
        ).subscribe {
            when {
                it == R.id.action_home -> {
                    showHome()
                }
                // The rate dialog opens only when the view's context is a MainActivity. Other item
                // ids are ignored.
                it == R.id.action_rate && view.context is MainActivity -> {
                    (view.context as MainActivity).showRateDialog(view.context)
                }
            }
        }
    }


}
