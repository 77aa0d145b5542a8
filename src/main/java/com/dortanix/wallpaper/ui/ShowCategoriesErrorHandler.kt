/*
 * Error consumer for category loading that silently discards every throwable.
 */
package com.dortanix.wallpaper.ui

import io.reactivex.functions.Consumer

object ShowCategoriesErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {}
}
