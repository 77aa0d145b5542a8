package com.dortanix.wallpaper.base

import androidx.lifecycle.LifecycleOwner

/**
 * A screen that shows each state its view model emits, for as long as its lifecycle lasts.
 */
interface BaseView<in State> : LifecycleOwner {
    fun render(state: State)
}
