/*
 * Error consumer that ignores every throwable passed to it.
 */
package com.dortanix.wallpaper.ui

import io.reactivex.functions.Consumer

object WallpaperCategoriesErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {}
}
