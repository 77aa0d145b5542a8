package com.dortanix.wallpaper.util.views.lottiedialog

/**
 * Which animation a LottieAlertDialog plays.
 */
object DialogTypes {
    const val TYPE_DOWNLOADING = 0
}
