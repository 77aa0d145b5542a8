/*
 * Mutable property reference to a bound MainActivity's state. set casts to a non-null
 * ThemeManagerState, so assigning null throws.
 */
package com.dortanix.wallpaper.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OnBackPressedStateReference(activity: MainActivity) : MutablePropertyReference0Impl(activity, MainActivity::class.java, "state", "getState()Lcom/dortanix/wallpaper/ui/ThemeManagerState;", 0) {
    override fun get() = (this.receiver as MainActivity).state

    override fun set(value: Any?) {
        (this.receiver as MainActivity).state = value as ThemeManagerState
    }
}
