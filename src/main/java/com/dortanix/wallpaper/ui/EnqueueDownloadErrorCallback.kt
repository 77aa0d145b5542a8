package com.dortanix.wallpaper.ui

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2core.Func

class EnqueueDownloadErrorCallback(val activity: MainActivity) : Func<Error> {
    /**
     * An error closes the download dialog and shows the error snackbar.
     */
    override fun call(error: Error) {
        activity.downloadDialog?.dismiss()
        activity.showDownloadErrorSnackBar(error)
    }
}
