/*
 * Mutable property reference to a bound MainActivity's homeItem. get returns it directly, and set
 * casts the value to a nullable MenuItem before storing it.
 */
package com.dortanix.wallpaper.ui

import android.view.MenuItem

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OnBackPressedHomeItemReference(activity: MainActivity) : MutablePropertyReference0Impl(activity, MainActivity::class.java, "homeItem", "getHomeItem()Landroid/view/MenuItem;", 0) {
    override fun get() = (this.receiver as MainActivity).homeItem

    override fun set(value: Any?) {
        (this.receiver as MainActivity).homeItem = value as MenuItem?
    }
}
