/*
 * Property reference bound to an activity that reads and writes its homeItem. set casts the value
 * to a nullable MenuItem, so null is accepted.
 */
package com.dortanix.wallpaper.ui

import android.view.MenuItem

import kotlin.jvm.internal.MutablePropertyReference0Impl

class InitHomeItemReference(activity: MainActivity) : MutablePropertyReference0Impl(activity, MainActivity::class.java, "homeItem", "getHomeItem()Landroid/view/MenuItem;", 0) {
    override fun get() = (this.receiver as MainActivity).homeItem

    override fun set(value: Any?) {
        (this.receiver as MainActivity).homeItem = value as MenuItem?
    }
}
