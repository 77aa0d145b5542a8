/*
 * Provider that resolves the WallpapersManagerViewModel from Koin's root scope on each invoke,
 * using the stored qualifier and parameters. Whether an existing instance is reused depends on its
 * Koin definition.
 */
package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.DefinitionParameters

import kotlin.jvm.internal.Lambda

class MainActivityViewModelInject(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Lambda<WallpapersManagerViewModel>(0), () -> WallpapersManagerViewModel {
    override fun invoke(): WallpapersManagerViewModel {
        return callbacks.getKoin().rootScope.get(WallpapersManagerViewModel::class, qualifier, parameters)
    }
}
