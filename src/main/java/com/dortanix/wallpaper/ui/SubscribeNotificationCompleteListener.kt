/*
 * Completion listener that only reads isSuccessful and takes no action whatever the result.
 */
package com.dortanix.wallpaper.ui

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object SubscribeNotificationCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        task.isSuccessful
    }
}
