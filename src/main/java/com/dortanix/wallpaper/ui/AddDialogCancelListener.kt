/*
 * Cancels whichever dialog was clicked, whatever the button id is.
 */
package com.dortanix.wallpaper.ui

import android.content.DialogInterface

object AddDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // The `!!` throws if the dialog passed in is null.
        dialog!!.cancel()
    }
}
