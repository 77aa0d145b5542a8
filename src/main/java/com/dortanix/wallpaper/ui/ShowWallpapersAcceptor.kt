/*
 * Receives a backup response and fades out the loading animation, leaving
 * ShowWallpapersAnimationEnd to store and display the results.
 */
package com.dortanix.wallpaper.ui

import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.ThemesBackupResponse

import io.reactivex.functions.Consumer

class ShowWallpapersAcceptor(val activity: MainActivity) : Consumer<ThemesBackupResponse> {
    override fun accept(response: ThemesBackupResponse?) {
        val loadingAnim: ImageView? = activity.findViewById<LottieAnimationView>(R.id.lAnimation)
        // If lAnimation is absent, the null-safe chain skips everything and the response is never
        // shown.
        loadingAnim?.animate()?.translationY(0F)?.alpha(0F)?.setDuration(500)?.setListener(
            ShowWallpapersAnimationEnd(this, response)
        )?.start()
    }
}
