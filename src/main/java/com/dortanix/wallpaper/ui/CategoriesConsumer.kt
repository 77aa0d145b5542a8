package com.dortanix.wallpaper.ui

import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.google.android.gms.ads.formats.UnifiedNativeAd

import n.a.s.b.a
import n.a.u.c_2

/**
 * nativeAds may be null; it is handed on to both display paths below.
 */
class CategoriesConsumer(
    val activity: MainActivity,
    val nativeAds: List<UnifiedNativeAd>?
) : c_2<List<WallpaperCategory>> {
    override fun accept(list: List<WallpaperCategory>?) {
        // list must be non-null. Stored categories are shown after a 500 ms fade; an empty list
        // falls back to getCategories(6), tracked in the view model's disposables.
        if (list!!.isNotEmpty()) {
            val loadingAnim: ImageView? = activity.findViewById<LottieAnimationView>(R.id.lAnimation)
            loadingAnim?.animate()?.translationY(0F)?.alpha(0F)?.setDuration(500)?.setListener(
                CategoriesAnimationEnd(this, list)
            )
        } else {
            // Nothing stored yet, load the categories from the repository
            activity.viewModel.disposables.c(activity.wallpapersRepository.getCategories(6)
                .e(n.a.x.a.a_4)
                .a(a.a())
                .b(CategoriesLoadConsumer(this), ShowCategoriesErrorHandler))
        }
    }
}
