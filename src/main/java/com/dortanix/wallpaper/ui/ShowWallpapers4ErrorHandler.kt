package com.dortanix.wallpaper.ui

import n.a.u.c_2

object ShowWallpapers4ErrorHandler : c_2<Throwable> {
    /**
     * Any error is discarded with no logging or retry.
     */
    override fun accept(error: Throwable?) {}
}
