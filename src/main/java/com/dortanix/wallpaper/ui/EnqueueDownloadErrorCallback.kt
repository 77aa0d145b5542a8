package com.dortanix.wallpaper.ui

import c.a.a.c_2
import c.a.b.k_2

object EnqueueDownloadErrorCallback : k_2<c_2> {
    /**
     * Any error passed here is dropped without logging or user feedback.
     */
    override fun call(error: c_2) {}
}
