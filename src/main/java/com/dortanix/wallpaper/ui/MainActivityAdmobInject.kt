/*
 * Provider that resolves an AdmobHelper from Koin's root scope, using the given qualifier and
 * parameters, each time it is invoked. Whether the same instance comes back depends on how
 * AdmobHelper is declared.
 */
package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.DefinitionParameters

import com.dortanix.wallpaper.util.AdmobHelper

import kotlin.jvm.internal.Lambda

class MainActivityAdmobInject(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Lambda<AdmobHelper>(0), () -> AdmobHelper {
    override fun invoke(): AdmobHelper {
        return callbacks.getKoin().rootScope.get(AdmobHelper::class, qualifier, parameters)
    }
}
