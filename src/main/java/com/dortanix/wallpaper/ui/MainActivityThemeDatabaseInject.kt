package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import c.i.b.d.b.b

import com.dortanix.wallpaper.data.ThemeManagerDatabase

import p.m.b.a
import p.m.c.h
import p.m.c.s_2

/**
 * Each invoke resolves a ThemeManagerDatabase through callbacks; qualifier and parameters may be
 * null and pass through unchanged.
 */
class MainActivityThemeDatabaseInject(private val callbacks: ComponentCallbacks, private val qualifier: t.a.b.l.a?, private val parameters: a<*>?) : h(0), a<ThemeManagerDatabase> {
    override fun invoke(): ThemeManagerDatabase {
        return b.i0(callbacks).b.b(s_2.a(ThemeManagerDatabase::class.java), qualifier, parameters)
    }
}
