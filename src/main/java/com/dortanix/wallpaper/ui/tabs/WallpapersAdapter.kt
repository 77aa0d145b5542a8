/*
 * Feeds a RecyclerView from one mixed list that holds Wallpaper entries and UnifiedNativeAd
 * objects, picking each row's view type from the item's runtime class. onCreateViewHolder inflates
 * the theme or ad layout for that type, and onBindViewHolder fills it: thumbnails load through
 * Glide, and ads go through populateNativeAdView. Tapping a thumbnail opens a fresh Dialog built
 * by showPreviewDialog. Its apply button passes the wallpaper to the shared
 * WallpapersManagerViewModel, together with the interstitial listener given at construction. The
 * items list is the caller's own object, and changeData mutates it in place.
 */
package com.dortanix.wallpaper.ui.tabs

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
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.ui.MainActivity
import com.dortanix.wallpaper.ui.PlayerViewDemoActivity
import com.dortanix.wallpaper.ui.WallpapersManagerViewModel
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial
import com.dortanix.wallpaper.util.views.RippleView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Any item that is not a UnifiedNativeAd is cast to Wallpaper when bound, so only those two kinds
 * may be in items. Applying a video wallpaper also casts context to MainActivity.
 */
class WallpapersAdapter(val items :MutableList<Any> ,
                        val context: Context,
                        val viewModel :WallpapersManagerViewModel,
                        val adInsterstitialListener : SmartAdInterstitial.OnSmartAdInterstitialListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both lookups use !!, so list_item_theme must contain the preview and ripple ids, or creating
     * the holder throws.
     */
    class ViewHolder(view :View) :RecyclerView.ViewHolder(view){
        val image: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.preview)!!
        val ripple: RippleView = view.findViewById<RippleView>(R.id.ripple)!!
    }

    /**
     * Registers the child views with the UnifiedNativeAdView once per holder, so
     * populateNativeAdView can read them back through headlineView, bodyView and so on on every
     * bind.
     */
    class UnifiedNativeAdViewHolder(view: View): RecyclerView.ViewHolder(view){
        val adView = view.findViewById<View>(R.id.ad_view) as UnifiedNativeAdView
        init {
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.storeView = adView.findViewById(R.id.ad_store)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        }
    }

    /**
     * Type 0 marks wallpaper rows and is also the fallback. Type 1 marks native ads.
     * onCreateViewHolder inflates the theme layout for any other value.
     */
    private var THEME_ITEM_TYPE: Int = 0
    private val UNIFIED_NATIVE_AD_VIEW_TYPE = 1

    /** Adds [data] to the list; when [newClearList] is true the old items are cleared first.
     *  @param newClearList :boolean whether to clear the previous items before adding
     *  @param data :List<Any> items to add to the list
     */
    fun changeData(newClearList: Boolean, data: List<Any>) {
        // Clears the same list the caller passed in, so the caller's reference sees the change
        // too.
        if (newClearList) {
            items.clear()
        }
        items.addAll(data)
        // A full refresh rebinds every visible row, including ad rows.
        notifyDataSetChanged()
    }

    /**
     * Expects a Dialog that has not yet been shown. Chooses the video or still-image layout from
     * wallpaper.video, and the !! throws if that flag is null.
     */
    private fun showPreviewDialog(dialog: Dialog, wallpaper: Wallpaper) {

        if (wallpaper.video!!) {
            // Android requires window features to be requested before setContentView; otherwise
            // the call throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_preview)

            // transparent background
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val textView_preview_header = dialog.findViewById<AppCompatTextView>(R.id.text_preview_header)

            val button_play = dialog.findViewById<AppCompatImageButton>(R.id.play)

            textView_preview_header.text = context.resources.getText(R.string.enjoy)

            // The play button appears only when the store link contains "youtu.be"; any other link
            // hides it.
            if (wallpaper.storeLink.contains("youtu.be")) {
                button_play.visibility = View.VISIBLE
                button_play.setOnClickListener {

                    val intent = Intent(context, PlayerViewDemoActivity::class.java)
                    val str = wallpaper.storeLink.replace("https://youtu.be/", "")
                    intent.putExtra("url", str)
                    context.startActivity(intent)

                }
            } else {
                button_play.visibility = View.GONE
            }

            dialog.findViewById<Button>(R.id.apply_wallpaper)
                .setOnClickListener {

                    // In this branch video is already true, so the download path runs. If
                    // videoPath is null the click only dismisses the dialog.
                    if(wallpaper.video!!){
                        val videoPath = wallpaper.videoPath
                        if (videoPath != null)
                        // The cast throws ClassCastException if the adapter was built with a
                        // context that is not a MainActivity.
                        viewModel.downloadAndApplyTheme(
                            context as MainActivity,
                            videoPath,
                            adInsterstitialListener = adInsterstitialListener
                        )
                    }else{
                        viewModel.applyWallpaperDialog(
                            context , wallpaper.icon
                            , adInsterstitialListener = adInsterstitialListener
                        )
                    }

                    // check if the dialog is showing.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

            dialog.setOnDismissListener {
            }


            // The video layout shows only the thumbnail. DiskCacheStrategy.ALL keeps both the
            // source and the transformed image on disk, so reopening the dialog reuses them.
            Glide.with(context)
                .load(Uri.parse(wallpaper.thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_theme_placeholder)
                .into(dialog.findViewById(R.id.preview) as ImageView)
            dialog.show()

        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The still-image layout has two image views, a small preview and a landscape one,
            // plus a toggle and a close button.
            dialog.setContentView(R.layout.dialog_preview_wallpaper)
            // transparent background
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            dialog.findViewById<Button>(R.id.apply_wallpaper)
                .setOnClickListener {

                    // Here wallpaper.video is false, so every click takes the applyWallpaperDialog
                    // path with wallpaper.icon.
                    if(wallpaper.video!!){
                        val videoPath = wallpaper.videoPath
                        if (videoPath != null)
                        viewModel.downloadAndApplyTheme(
                            context as MainActivity,
                            videoPath,
                            adInsterstitialListener = adInsterstitialListener
                        )
                    }else{
                        viewModel.applyWallpaperDialog(
                            context , wallpaper.icon
                            , adInsterstitialListener = adInsterstitialListener
                        )
                    }

                    // check if the dialog is showing.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }

                }

            val changePreview = dialog.findViewById<AppCompatImageButton>(R.id.download_icon)
            val bigPreview = dialog.findViewById<AppCompatImageView>(R.id.preview_landscape)
            val smallPreview = dialog.findViewById<AppCompatImageView>(R.id.preview)
            val close = dialog.findViewById<AppCompatImageButton>(R.id.close_icon)

            // Closing only dismisses; nothing is applied.
            close.setOnClickListener {
                // check if the dialog is showing.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            // Swaps which preview is visible. The icon then names the view the next tap will
            // reveal: icon_landscape while the small preview shows, icon_potrtait while the
            // landscape one shows.
            changePreview.setOnClickListener {

                if(bigPreview.visibility == View.VISIBLE){
                    bigPreview.visibility = View.GONE
                    smallPreview.visibility = View.VISIBLE
                    changePreview.setImageResource( R.drawable.icon_landscape)
                }else{
                    changePreview.setImageResource( R.drawable.icon_potrtait)
                    bigPreview.visibility = View.VISIBLE
                    smallPreview.visibility = View.GONE

                }

            }

            Glide.with(context)
                .load(Uri.parse(wallpaper.thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_theme_placeholder)
                .into(smallPreview)
            // Each screenshot URL containing "preview" is loaded into bigPreview. Glide replaces
            // an earlier request on the same view, so with several matches the last one is shown.
            for (item in wallpaper.screenshots){

                if(item.contains("preview")){
                    Glide.with(context)
                        .load(Uri.parse(item))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loading_theme_placeholder)
                        .into(bigPreview)
                }

            }
            // The toggle starts hidden and is shown only if some screenshot is non-blank after
            // trim. For example, ["", "  "] keeps it hidden, while ["", "x"] shows it.
            changePreview.visibility = View.GONE
            var flag = false


            for (item in wallpaper.screenshots){

                if(item.trim().length > 0){
                    flag = true
                }
            }

            if(flag){
                changePreview.visibility = View.VISIBLE
            }

            dialog.show()
        }


    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {

        // Every item that is not a native ad counts as a wallpaper row.
        var viewType =THEME_ITEM_TYPE

        val recyclerViewItem: Any = items.get(position)
        if (recyclerViewItem is UnifiedNativeAd) {
            viewType = UNIFIED_NATIVE_AD_VIEW_TYPE
        }

        return viewType
    }

    /**
     * Hides missing optional assets with INVISIBLE rather than GONE, so the ad layout keeps its
     * size. setNativeAd is called after all assets are filled.
     */
    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body

        val icon = nativeAd.icon

        if (icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.store == null) {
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
        adView.setNativeAd(nativeAd)
    }

    /**
     * Recomputes the type from the item rather than from the holder, then casts the holder and the
     * item to match it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == THEME_ITEM_TYPE) {
            val managedViewHolder = holder as ViewHolder
            val wallpaper = items[position] as Wallpaper
            Glide.with(context)
                .load(Uri.parse(wallpaper.thumbnail))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_theme_placeholder)
                .into(managedViewHolder.image)

            // The listener is set again on every bind because holders are recycled. Each tap
            // builds a new Dialog for the wallpaper captured at this position.
            managedViewHolder.ripple.setOnClickListener {
                showPreviewDialog(Dialog(context), wallpaper)
            }
        } else if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            val nativeAd = items[position] as UnifiedNativeAd
            populateNativeAdView(
                nativeAd,
                (holder as UnifiedNativeAdViewHolder).adView
            )
        }
    }

    /**
     * Theme rows are inflated with the adapter's context and ad rows with the parent's context.
     * Both are inflated without attaching to the parent, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return if(viewType == THEME_ITEM_TYPE){
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_theme, parent, false)
            ViewHolder(view)
        }else if(viewType ==UNIFIED_NATIVE_AD_VIEW_TYPE){
            val adLayout = R.layout.ad_unified

            val unifiedNativeLayoutView = LayoutInflater.from(parent.context).inflate(adLayout, parent, false)
            UnifiedNativeAdViewHolder(
                unifiedNativeLayoutView
            )
        }else{
            // create a new view
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_theme, parent, false)
            ViewHolder(view)
        }

    }


}
