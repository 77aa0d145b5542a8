/*
 * RxJava error consumer that drops any throwable without logging or reporting it.
 */
package com.dortanix.wallpaper.ui

import io.reactivex.functions.Consumer

object BackupWallpapersErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {}
}
