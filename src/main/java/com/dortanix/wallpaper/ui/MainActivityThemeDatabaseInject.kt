/*
 * Provider that asks Koin's root scope for a ThemeManagerDatabase on every invoke, passing along
 * the optional qualifier and parameter supplier. Instance reuse follows the Koin definition, not
 * this class.
 */
package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.DefinitionParameters

import com.dortanix.wallpaper.data.ThemeManagerDatabase

import kotlin.jvm.internal.Lambda

class MainActivityThemeDatabaseInject(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Lambda<ThemeManagerDatabase>(0), () -> ThemeManagerDatabase {
    override fun invoke(): ThemeManagerDatabase {
        return callbacks.getKoin().rootScope.get(ThemeManagerDatabase::class, qualifier, parameters)
    }
}
