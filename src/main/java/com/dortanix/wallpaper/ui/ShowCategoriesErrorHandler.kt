package com.dortanix.wallpaper.ui

import n.a.u.c_2

object ShowCategoriesErrorHandler : c_2<Throwable> {
    /**
     * Category load errors are dropped; nothing is logged or shown.
     */
    override fun accept(error: Throwable?) {}
}
