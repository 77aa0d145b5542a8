/*
 * After the fade, hides the loading view and gives the wallpapers adapter whatever
 * insertWallpapers returns for the response's results. This makes the repository store them before
 * they are displayed.
 */
package com.dortanix.wallpaper.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.ThemesBackupResponse

class ShowWallpapersAnimationEnd(
    private val outer: ShowWallpapersAcceptor,
    private val response: ThemesBackupResponse?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val loadingAnim: ImageView? = outer.activity.findViewById<LottieAnimationView>(R.id.lAnimation)
        loadingAnim?.visibility = View.GONE
        outer.activity.wallpapersAdapter.changeData(
            true,
            outer.activity.wallpapersRepository.insertWallpapers(response!!.results)
        )
    }

}
