/*
 * Receives the stored category list. If it has entries, it fades out the loading animation and
 * hands them to CategoriesAnimationEnd. If it is empty, it fetches categories from the repository
 * on the io scheduler and delivers them on the main thread to CategoriesLoadConsumer. The
 * nativeAds list travels along on both paths.
 */
package com.dortanix.wallpaper.ui

import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.google.android.gms.ads.formats.UnifiedNativeAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CategoriesConsumer(
    val activity: MainActivity,
    val nativeAds: List<UnifiedNativeAd>?
) : Consumer<List<WallpaperCategory>> {
    override fun accept(list: List<WallpaperCategory>?) {
        // The `!!` throws if a null list is emitted.
        if (list!!.isNotEmpty()) {
            val loadingAnim: ImageView? = activity.findViewById<LottieAnimationView>(R.id.lAnimation)
            // If lAnimation is not found, the null-safe chain skips the animation, so its end
            // listener never runs and no categories are shown.
            loadingAnim?.animate()?.translationY(0F)?.alpha(0F)?.setDuration(500)?.setListener(
                CategoriesAnimationEnd(this, list)
            )?.start()
        } else {
            // Nothing stored yet, load the categories from the repository
            activity.viewModel.disposables.add(activity.wallpapersRepository.getCategories(6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CategoriesLoadConsumer(this), ShowCategoriesErrorHandler))
        }
    }
}
