package com.dortanix.wallpaper.ui

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2core.Func

object EnqueueDownloadErrorCallback : Func<Error> {
    /**
     * Any error passed here is dropped without logging or user feedback.
     */
    override fun call(error: Error) {}
}
