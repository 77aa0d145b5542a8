/*
 * Feeds a RecyclerView with a mixed list in which each entry is either a wallpaper category row or
 * a native ad, and picks the row type by whether the entry is a UnifiedNativeAd. Category rows
 * show a title, a "more" link that hands the category to the view model, and up to four preview
 * slots filled from the repository's wallpapers for that category. Tapping a slot opens a preview
 * dialog whose layout depends on whether the wallpaper is a video theme, and its apply buttons
 * route to the view model together with the interstitial listener. Ad rows are filled from the
 * ad's assets and then registered with the ad view. The item list belongs to the caller and is
 * rewritten by changeData, after which every row is rebound.
 */
package com.dortanix.wallpaper.ui.tabs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.R.drawable
import com.dortanix.wallpaper.R.id
import com.dortanix.wallpaper.R.layout
import com.dortanix.wallpaper.R.string
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.dortanix.wallpaper.ui.MainActivity
import com.dortanix.wallpaper.ui.PlayerViewDemoActivity
import com.dortanix.wallpaper.ui.WallpapersManagerViewModel
import com.dortanix.wallpaper.util.download.StoreManager
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The items list is the caller's own MutableList, so changeData's clear and addAll change that
 * same object. Non-ad entries must be WallpaperCategory because binding casts them. The context
 * must be a MainActivity whenever a video theme is applied, because the dialogs cast it.
 */
class CategoryAdapter(val items: MutableList<Any>, val context: Context,
                      val viewModel: WallpapersManagerViewModel,
                      val adInsterstitialListener: SmartAdInterstitial.OnSmartAdInterstitialListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    KoinComponent {

    /**
     * Koin resolves this on first access rather than at construction. Only onBindViewHolder uses
     * it, to fetch each category's wallpapers.
     */
    private val wallpapersRepository: WallpapersRepository by inject()

    /**
     * Row type for category entries; getItemViewType returns it for every entry that is not a
     * UnifiedNativeAd, and onCreateViewHolder's else branch also builds this row.
     */
    private var THEME_ITEM_TYPE = 0
    /**
     * Row type returned for UnifiedNativeAd entries, inflated from the ad_unified layout.
     */
    private val UNIFIED_NATIVE_AD_VIEW_TYPE = 1

    /**
     * Holds one category row: its title, its "more" link and four preview/download pairs that
     * onBindViewHolder addresses by slot index 0 to 3. Every lookup uses !!, so list_item_category
     * must define each id or construction throws.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title = view.findViewById<AppCompatTextView>(id.title)!!
        val more = view.findViewById<AppCompatTextView>(id.more)!!

        val preview1: AppCompatImageView = view.findViewById<AppCompatImageView>(id.preview1)!!
        val preview2: AppCompatImageView = view.findViewById<AppCompatImageView>(id.preview2)!!
        val preview3: AppCompatImageView = view.findViewById<AppCompatImageView>(id.preview3)!!
        val preview4: AppCompatImageView = view.findViewById<AppCompatImageView>(id.preview4)!!

        val download1: AppCompatImageButton = view.findViewById<AppCompatImageButton>(id.download1)!!
        val download2: AppCompatImageButton = view.findViewById<AppCompatImageButton>(id.download2)!!
        val download3: AppCompatImageButton = view.findViewById<AppCompatImageButton>(id.download3)!!
        val download4: AppCompatImageButton = view.findViewById<AppCompatImageButton>(id.download4)!!

    }

    /**
     * Wraps the ad_unified layout; the asset views are registered once here so
     * populateNativeAdView can cast and fill them on each bind without looking them up again.
     */
    class UnifiedNativeAdViewHolder : RecyclerView.ViewHolder {

        val adView: UnifiedNativeAdView

        constructor(view: View) : super(view) {
            // The cast requires ad_view to be a UnifiedNativeAdView; a view of any other type
            // throws ClassCastException here.
            adView = view.findViewById<View>(id.ad_view) as UnifiedNativeAdView

            // Register the view used for each individual asset.
            adView.headlineView = adView.findViewById(id.ad_headline)
            adView.bodyView = adView.findViewById(id.ad_body)
            adView.iconView = adView.findViewById(id.ad_app_icon)
            adView.storeView = adView.findViewById(id.ad_store)
            adView.advertiserView = adView.findViewById(id.ad_advertiser)
        }
    }

    /**
     * With removeData true the list is replaced, otherwise data is appended. notifyDataSetChanged
     * rebinds every row, which starts a new wallpaper query for each visible category.
     */
    fun changeData(removeData: Boolean, data: List<Any>) {
        if (removeData) {
            items.clear()
        }
        // addAll copies the entries into items, so later changes to the passed list itself do not
        // reach the adapter.
        items.addAll(data)
        this.notifyDataSetChanged()
    }

    /**
     * Builds a {@link MediaSource} for the given uri, chosen by the extension in its last path segment.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val userAgent = "exoplayer-codelab"
        return when {
            uri.lastPathSegment!!.contains("mp3") -> {
                ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(userAgent))
                    .setExtractorsFactory(DefaultExtractorsFactory())
                    .createMediaSource(uri)
            }
            uri.lastPathSegment!!.contains("mp4") -> {
                ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(userAgent))
                    .setExtractorsFactory(DefaultExtractorsFactory())
                    .createMediaSource(uri)
            }
            uri.lastPathSegment!!.contains("m3u8") -> {
                HlsMediaSource.Factory(DefaultHttpDataSourceFactory(userAgent)).createMediaSource(uri)
            }
            else -> {
                val httpDataSourceFactory = DefaultHttpDataSourceFactory("ua", DefaultBandwidthMeter())
                DashMediaSource.Factory(DefaultDashChunkSource.Factory(httpDataSourceFactory),
                    DefaultHttpDataSourceFactory(userAgent))
                    .createMediaSource(uri)
            }
        }


    }

    private fun releasePlayer(player: SimpleExoPlayer) {
        player.stop()
    }

    /**
     * Fills the ad views that UnifiedNativeAdViewHolder registered. Headline and body are set
     * without checks and their views must be TextViews. Icon, store and advertiser are shown only
     * when the ad supplies them.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd,
                                     adView: UnifiedNativeAdView) {
        // Some assets are guaranteed to be in every UnifiedNativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        val icon = nativeAd.icon

        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row keeps its layout
            // between ads with and without an icon.
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.store == null) {
            // Store and advertiser follow the same rule: a missing value hides the view but keeps
            // its space, and a present one is written before or after making it visible.
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Fills the given Dialog with one of two layouts, chosen by wallpaper.video, and shows it. The
     * video flag must be non-null, since !! throws otherwise. Each preview tap passes a new
     * Dialog, so window features and listeners are set on a fresh dialog every time.
     */
    private fun showPreviewDialog(dialog: Dialog, wallpaper: Wallpaper) {
        if (wallpaper.video!!) {
            // requestWindowFeature has to come before setContentView, because Android rejects it
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_preview)
            val window = dialog.window
            // A transparent window background means only the layout's own drawing shows, not the
            // default dialog frame.
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val text = dialog.findViewById<AppCompatTextView>(id.text)
            val playBtn = dialog.findViewById<AppCompatImageButton>(R.id.play)
            text.text = context.resources.getText(R.string.enjoy)

            if (wallpaper.storeLink.contains("youtu.be")) {
                playBtn.visibility = View.VISIBLE
                playBtn.setOnClickListener {
                    val intent = Intent(context, PlayerViewDemoActivity::class.java)
                    intent.putExtra("url", wallpaper.storeLink.replace("https://youtu.be/", ""))
                    context.startActivity(intent)
                }
            } else {
                playBtn.visibility = View.GONE
            }


            val applyBtn = dialog.findViewById<Button>(R.id.apply_wallpaper)
            applyBtn.setOnClickListener {
                // Video themes are downloaded and applied through the view model, which needs the
                // context as a MainActivity. With a null videoPath the tap only dismisses the
                // dialog.
                if (wallpaper.video!!) {
                    wallpaper.videoPath?.let { videoPath ->
                        viewModel.downloadAndApplyTheme(context as MainActivity,
                            videoPath, adInsterstitialListener)
                    }
                } else {
                    viewModel.applyWallpaperDialog(context, wallpaper.icon, adInsterstitialListener)
                }

                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }


            dialog.setOnDismissListener {
            }

            // The preview shows the thumbnail, with the loading placeholder in place until Glide
            // delivers the image.
            val previewImg = dialog.findViewById<ImageView>(id.preview)


            Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                DiskCacheStrategy.ALL).placeholder(
                drawable.loading_theme_placeholder
            ).into(
                previewImg)

            dialog.show()
        } else {
            // Still-wallpaper branch: the portrait and landscape previews share one area and are
            // swapped by the rotate button, and the apply button follows whichever one is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_preview_wallpaper)
            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val rotateBtn = dialog.findViewById<AppCompatImageButton>(R.id.download_icon)
            val previewLandscape = dialog.findViewById<AppCompatImageView>(R.id.preview_landscape)
            val preview = dialog.findViewById<AppCompatImageView>(id.preview)
            val closeBtn = dialog.findViewById<AppCompatImageButton>(R.id.close_icon)
            // The close button only dismisses; nothing is applied.
            closeBtn.setOnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            val applyWallpaper = dialog.findViewById<Button>(R.id.apply_wallpaper)
            applyWallpaper.setOnClickListener {
                if (wallpaper.video!!) {
                    wallpaper.videoPath?.let { videoPath ->
                        viewModel.downloadAndApplyTheme(context as MainActivity,
                            videoPath, adInsterstitialListener)
                    }
                } else {
                    // A visible landscape preview selects the landscape image. Every screenshot
                    // whose string contains "wallpaper_landscape" goes to applyWallpaperDialog in
                    // list order, and nothing is applied if none matches.
                    if (previewLandscape.visibility == View.VISIBLE) {

                        for (it: String in wallpaper.screenshots) {
                            if (it.contains("wallpaper_landscape")) {
                                viewModel.applyWallpaperDialog(context, it, adInsterstitialListener)
                            }
                        }
                    } else {
                        // In portrait, the wallpaper's icon string is the image that gets applied.
                        viewModel.applyWallpaperDialog(context, wallpaper.icon, adInsterstitialListener)
                    }
                }


                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            // Swaps the two previews. The button shows the icon of the orientation that a tap
            // would switch to: while landscape is visible, a tap shows portrait and sets
            // icon_landscape.
            rotateBtn.setOnClickListener {
                if (previewLandscape.visibility == View.VISIBLE) {
                    previewLandscape.visibility = View.GONE
                    preview.visibility = View.VISIBLE
                    rotateBtn.setImageResource(drawable.icon_landscape)
                } else {
                    rotateBtn.setImageResource(drawable.icon_potrtait)
                    previewLandscape.visibility = View.VISIBLE
                    preview.visibility = View.GONE
                }
            }

            Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                DiskCacheStrategy.ALL).placeholder(
                drawable.loading_theme_placeholder
            ).into(
                preview)

            // Each screenshot containing "preview" is loaded into the same landscape view. Glide
            // replaces an earlier request on the same target, so the last match in the list is the
            // one that shows.
            for (it: String in wallpaper.screenshots) {
                if (it.contains("preview")) {
                    Glide.with(context).load(Uri.parse(it)).diskCacheStrategy(
                        DiskCacheStrategy.ALL).placeholder(
                        drawable.loading_theme_placeholder
                    ).into(
                        previewLandscape)
                }
            }

            // The rotate button stays hidden unless at least one screenshot is non-blank after
            // trimming, so a wallpaper whose screenshots are all empty offers only the portrait
            // preview.
            rotateBtn.visibility = View.GONE
            wallpaper.screenshots.forEach {
                if (it.trim().isNotEmpty()) {
                    rotateBtn.visibility = View.VISIBLE
                }
            }


            dialog.show()
        }
    }

    /**
     * The count includes ad entries, since ads and categories share one list.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ad entries are recognised by their type alone; every other entry is treated as a category.
     */
    override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = items[position]
        return if (recyclerViewItem is UnifiedNativeAd) {
            UNIFIED_NATIVE_AD_VIEW_TYPE
        } else {
            THEME_ITEM_TYPE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch uses the same type test as onCreateViewHolder, so the holder cast in each
        // branch matches the holder created for that type.
        when (getItemViewType(position)) {
            THEME_ITEM_TYPE -> {

                holder as ViewHolder

                // Throws ClassCastException for a non-ad entry that is not a WallpaperCategory.
                val category = items[position] as WallpaperCategory

                // A null name is written as an empty title, so a recycled holder does not keep the
                // previous category's title.
                if (category.name != null) {
                    holder.title.text = category.name
                } else holder.title.text = ""

                holder.more.text = context.getString(string.more)
                // The listener captures this bind's category, so a recycled holder opens the
                // category it now shows; a null name is sent as "".
                holder.more.setOnClickListener {
                    viewModel.showWallpapersInCategory(category.id, category.name.orEmpty())
                }

                // Resets every slot's icon, preview and tap before the result arrives, because a
                // recycled holder may still show those of another category, and a category with
                // fewer than four wallpapers leaves the later slots unfilled.
                listOf(holder.download1, holder.download2, holder.download3, holder.download4)
                    .forEach { it.setImageResource(drawable.cloud_download) }
                listOf(holder.preview1, holder.preview2, holder.preview3, holder.preview4).forEach {
                    // Clearing cancels any Glide load still pending for this view from an earlier
                    // bind, which could otherwise finish later and replace the placeholder with
                    // another category's image.
                    Glide.with(context).clear(it)
                    it.setImageResource(drawable.loading_theme_placeholder)
                    // Dropping the previous tap means an unfilled slot opens no dialog.
                    it.setOnClickListener(null)
                }

                // Loads this category's wallpapers and fills the four preview slots by list
                // position; wallpapers after index 3 are not shown. The subscription is kept in
                // viewModel.disposables; the query runs at once on this thread, so its result
                // lands on the row that this holder is bound to now.
                viewModel.disposables.add(wallpapersRepository.getWallpapersInCategory(category.id, true)
                    .subscribe({ wallpapers ->
                        wallpapers.forEachIndexed { index, wallpaper ->

                            when (index) {
                                // Slot 0 gets the thumbnail, a tap that opens a new preview dialog
                                // for this wallpaper and, for a video theme, a download state
                                // icon. Non-video wallpapers keep the cloud_download icon set
                                // during the reset. If the query fails, the empty error handler
                                // leaves every slot on its placeholder.
                                0 -> {
                                    Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                                        DiskCacheStrategy.ALL).placeholder(
                                        drawable.loading_theme_placeholder
                                    ).into(
                                        holder.preview1)

                                    holder.preview1.setOnClickListener {
                                        showPreviewDialog(Dialog(context), wallpaper)
                                    }

                                    // video!! throws if the flag is null, so every wallpaper in a
                                    // shown category must carry it.
                                    if (wallpaper.video!!) {
                                        // The folder name is the text after the first
                                        // "wallpapers%2F" with ".zip?alt=media" removed, so
                                        // ".../wallpapers%2Focean.zip?alt=media" gives "ocean" and
                                        // the check looks for saveDir/ocean. videoPath must
                                        // contain that marker, because [1] throws otherwise.
                                        wallpaper.videoPath?.let { videoPath ->
                                            // A theme counts as downloaded once its archive folder exists in the save dir.
                                            val fileName = videoPath.split(
                                                "wallpapers%2F")[1].replace(".zip?alt=media", "")
                                            // An empty name counts as not downloaded, so the save
                                            // dir itself, which the path saveDir + "/" would name,
                                            // is never taken for a theme folder.
                                            val isCompleted = fileName.isNotEmpty() && File(
                                                StoreManager.getSaveDir(context) + "/" + fileName)
                                                .isDirectory
                                            // Both outcomes set the icon, so the state shown
                                            // always matches the folder check at the time of this
                                            // bind.
                                            if (isCompleted) {
                                                holder.download1.setImageResource(
                                                    drawable.cloud_check)
                                            } else {
                                                holder.download1.setImageResource(
                                                    drawable.cloud_download)
                                            }
                                        }
                                    }

                                }
                                // Slot 1 repeats slot 0's steps for preview2 and download2, with
                                // the same folder-name rule and the same precondition on
                                // videoPath.
                                1 -> {
                                    Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                                        DiskCacheStrategy.ALL).placeholder(
                                        drawable.loading_theme_placeholder
                                    ).into(
                                        holder.preview2)

                                    holder.preview2.setOnClickListener {
                                        showPreviewDialog(Dialog(context), wallpaper)
                                    }


                                    if (wallpaper.video!!) {

                                        wallpaper.videoPath?.let { videoPath ->
                                            val fileName = videoPath.split(
                                                "wallpapers%2F")[1].replace(".zip?alt=media", "")
                                            val isCompleted = fileName.isNotEmpty() && File(
                                                StoreManager.getSaveDir(context) + "/" + fileName)
                                                .isDirectory
                                            if (isCompleted) {
                                                holder.download2.setImageResource(
                                                    drawable.cloud_check)
                                            } else {
                                                holder.download2.setImageResource(
                                                    drawable.cloud_download)
                                            }
                                        }
                                    }

                                }
                                // Slot 2 repeats slot 0's steps for preview3 and download3.
                                2 -> {
                                    Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                                        DiskCacheStrategy.ALL).placeholder(
                                        drawable.loading_theme_placeholder
                                    ).into(
                                        holder.preview3)

                                    holder.preview3.setOnClickListener {
                                        showPreviewDialog(Dialog(context), wallpaper)
                                    }


                                    if (wallpaper.video!!) {

                                        wallpaper.videoPath?.let { videoPath ->
                                            val fileName = videoPath.split(
                                                "wallpapers%2F")[1].replace(".zip?alt=media", "")
                                            val isCompleted = fileName.isNotEmpty() && File(
                                                StoreManager.getSaveDir(context) + "/" + fileName)
                                                .isDirectory
                                            if (isCompleted) {
                                                holder.download3.setImageResource(
                                                    drawable.cloud_check)
                                            } else {
                                                holder.download3.setImageResource(
                                                    drawable.cloud_download)
                                            }
                                        }
                                    }

                                }
                                // Slot 3 repeats slot 0's steps for preview4 and download4; no
                                // case handles a higher index, so later wallpapers are skipped.
                                3 -> {
                                    Glide.with(context).load(Uri.parse(wallpaper.thumbnail)).diskCacheStrategy(
                                        DiskCacheStrategy.ALL).placeholder(
                                        drawable.loading_theme_placeholder
                                    ).into(
                                        holder.preview4)

                                    holder.preview4.setOnClickListener {
                                        showPreviewDialog(Dialog(context), wallpaper)
                                    }


                                    if (wallpaper.video!!) {

                                        wallpaper.videoPath?.let { videoPath ->
                                            val fileName = videoPath.split(
                                                "wallpapers%2F")[1].replace(".zip?alt=media", "")
                                            val isCompleted = fileName.isNotEmpty() && File(
                                                StoreManager.getSaveDir(context) + "/" + fileName)
                                                .isDirectory
                                            if (isCompleted) {
                                                holder.download4.setImageResource(
                                                    drawable.cloud_check)
                                            } else {
                                                holder.download4.setImageResource(
                                                    drawable.cloud_download)
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }, { throwable -> }))

            }

            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                // Ad entries are bound straight from the list item; the holder cast holds because
                // onCreateViewHolder builds a UnifiedNativeAdViewHolder for this type.
                val nativeAd = items[position] as UnifiedNativeAd
                populateNativeAdView(nativeAd,
                    (holder as UnifiedNativeAdViewHolder).adView)
            }

        }
    }

    /**
     * Builds the holder for a row type. The else branch falls back to a category row, though
     * getItemViewType returns only the two known types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            THEME_ITEM_TYPE -> {
                val view = LayoutInflater.from(context).inflate(layout.list_item_category,
                    parent, false)
                ViewHolder(
                    view)
            }

            UNIFIED_NATIVE_AD_VIEW_TYPE -> {
                // The ad row inflates from the parent's context, while category rows use the
                // adapter's context.
                val view = LayoutInflater.from(parent.context).inflate(layout.ad_unified,
                    parent, false)
                UnifiedNativeAdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(layout.list_item_category,
                    parent, false)
                ViewHolder(
                    view)
            }
        }
    }
}
