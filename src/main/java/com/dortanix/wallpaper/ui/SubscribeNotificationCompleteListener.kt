package com.dortanix.wallpaper.ui

import c.i.b.c.k.c_2
import c.i.b.c.k.g

/**
 * Listener for a Void task; nothing from the completed task is stored.
 */
object SubscribeNotificationCompleteListener : c_2<Void> {
    override fun onComplete(task: g<Void>) {
        task.m()
    }
}
