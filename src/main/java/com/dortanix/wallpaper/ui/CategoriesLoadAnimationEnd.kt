/*
 * Once the fade ends, stores the fetched category themes through the repository and shows what
 * insertCategories returns. It adds at most one native ad, then after two seconds attaches the
 * adapter through CategoriesNotifyRunnable.
 */
package com.dortanix.wallpaper.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.CategoryTheme

class CategoriesLoadAnimationEnd(val outer: CategoriesLoadConsumer, private val results: List<CategoryTheme>?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val loadingAnim: ImageView? = outer.outer.activity.findViewById<LottieAnimationView>(R.id.lAnimation)
        loadingAnim?.visibility = View.GONE
        val list: MutableList<Any> = ArrayList<Any>()
        // The `!!` throws if the load consumer received null results.
        list.addAll(outer.outer.activity.wallpapersRepository.insertCategories(results!!))
        // Only the first ad is used, at index 3, and only when at least three items exist. With
        // exactly 3 items, the ad is appended at the end.
        if (outer.outer.nativeAds != null && outer.outer.nativeAds.isNotEmpty() && list.size >= 3) {
            list.add(3, outer.outer.nativeAds[0])
        }
        outer.outer.activity.categoriesAdapter.changeData(true, list)
        val mHandler = Handler()
        mHandler.postDelayed(CategoriesNotifyRunnable(this), 2000L)
    }
}
