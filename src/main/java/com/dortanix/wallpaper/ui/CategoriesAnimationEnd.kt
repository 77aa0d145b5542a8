/*
 * Once the loading animation has faded out, hides it and fills the categories adapter with the
 * stored categories, with native ads placed between them.
 */
package com.dortanix.wallpaper.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.data.database.WallpaperCategory

class CategoriesAnimationEnd(private val outer: CategoriesConsumer, private val categories: List<WallpaperCategory>) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val loadingAnim: ImageView? = outer.activity.findViewById<LottieAnimationView>(R.id.lAnimation)
        loadingAnim?.visibility = View.GONE
        // A plain mutable list is built because categories and ads are mixed in one adapter list.
        val list: MutableList<Any> = ArrayList<Any>()
        list.addAll(categories)
        // Put a native ad at every fourth position, starting at index 3
        if (outer.nativeAds != null) {
            var i = 3
            for (ad in outer.nativeAds) {
                // Using `>` rather than `>=` lets an ad be appended at the very end. With 7
                // categories and 3 ads, ad0 goes to index 3 (size 8) and ad1 to index 7 (size 9).
                // ad2 would need index 11, which is past size 9, so the loop stops.
                if (i > list.size) break
                list.add(i, ad)
                i += 4
            }
        }
        // The adapter gets the merged list, then notifyDataSetChanged redraws every row.
        outer.activity.categoriesAdapter.changeData(true, list)
        outer.activity.categoriesAdapter.notifyDataSetChanged()
    }
}
