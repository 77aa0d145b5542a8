/*
 * Declares a view that renders ThemeManagerState, exposes user events as Observables, and offers
 * permission-request and VIP actions.
 */
package com.dortanix.wallpaper.ui

import android.content.Context
import com.dortanix.wallpaper.base.BaseView
import androidx.lifecycle.Lifecycle
import io.reactivex.Observable

interface WallpapersManagerView: BaseView<ThemeManagerState> {
    val context: Context
    fun requestPermissions()
    fun showVip()
    val bottomNavClickIntent: Observable<*>
    val activityResumedIntent: Observable<*>
    val homeIntent: Observable<*>
    /**
     * Unlike the other streams, which are typed as Observable<*>, this one emits Int values.
     */
    val optionsItemIntent: Observable<Int>
    override fun getLifecycle(): Lifecycle
}
