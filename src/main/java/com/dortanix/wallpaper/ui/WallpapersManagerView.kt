package com.dortanix.wallpaper.ui

import android.content.Context
import com.dortanix.wallpaper.base.BaseView
import l.n.e
import n.a.h

interface WallpapersManagerView: BaseView<ThemeManagerState> {
    val context: Context
    fun requestPermissions()
    fun showVip()
    val bottomNavClickIntent: h<*>
    val activityResumedIntent: h<*>
    val homeIntent: h<*>
    /**
     * Only this member has a concrete element type, Int; the others are star-projected.
     */
    val optionsItemIntent: h<Int>
    override fun getLifecycle(): e
}
