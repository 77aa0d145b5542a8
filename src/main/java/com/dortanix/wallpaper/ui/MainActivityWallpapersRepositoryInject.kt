package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import c.i.b.d.b.b

import com.dortanix.wallpaper.api.WallpapersRepository

import p.m.b.a
import p.m.c.h
import p.m.c.s_2

/**
 * Each invoke resolves a WallpapersRepository through callbacks; qualifier and parameters may be
 * null and pass through unchanged.
 */
class MainActivityWallpapersRepositoryInject(private val callbacks: ComponentCallbacks, private val qualifier: t.a.b.l.a?, private val parameters: a<*>?) : h(0), a<WallpapersRepository> {
    override fun invoke(): WallpapersRepository {
        return b.i0(callbacks).b.b(s_2.a(WallpapersRepository::class.java), qualifier, parameters)
    }
}
