/*
 * Provider that looks up a WallpapersRepository in Koin's root scope every time it is invoked,
 * forwarding the optional qualifier and parameter supplier. Reuse follows how the repository is
 * declared.
 */
package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.DefinitionParameters

import com.dortanix.wallpaper.api.WallpapersRepository

import kotlin.jvm.internal.Lambda

class MainActivityWallpapersRepositoryInject(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Lambda<WallpapersRepository>(0), () -> WallpapersRepository {
    override fun invoke(): WallpapersRepository {
        return callbacks.getKoin().rootScope.get(WallpapersRepository::class, qualifier, parameters)
    }
}
