/*
 * Handles categories fetched from the repository by fading out the loading animation.
 * CategoriesLoadAnimationEnd does the storing and display once the fade ends.
 */
package com.dortanix.wallpaper.ui

import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.CategoryTheme

import io.reactivex.functions.Consumer

class CategoriesLoadConsumer(val outer: CategoriesConsumer) : Consumer<List<CategoryTheme>> {
    override fun accept(results: List<CategoryTheme>?) {
        val loadingAnim: ImageView? = outer.activity.findViewById<LottieAnimationView>(R.id.lAnimation)
        // If lAnimation is missing, the null-safe chain does nothing, so the fetched results are
        // never stored or shown.
        loadingAnim?.animate()?.translationY(0F)?.alpha(0F)?.setDuration(500)?.setListener(
            CategoriesLoadAnimationEnd(this, results)
        )?.start()
    }
}
