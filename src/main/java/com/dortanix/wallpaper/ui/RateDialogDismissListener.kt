/*
 * Click listener that dismisses the given dialog, and does nothing if it is no longer showing.
 */
package com.dortanix.wallpaper.ui

import android.app.Dialog
import android.view.View

class RateDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (this.dialog.isShowing) {
            this.dialog.dismiss()
        }
    }
}
