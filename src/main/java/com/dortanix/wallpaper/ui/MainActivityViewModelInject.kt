package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import c.i.b.d.b.b

import p.m.b.a
import p.m.c.h
import p.m.c.s_2

/**
 * Each invoke resolves the WallpapersManagerViewModel through callbacks, forwarding qualifier and
 * parameters as given.
 */
class MainActivityViewModelInject(private val callbacks: ComponentCallbacks, private val qualifier: t.a.b.l.a?, private val parameters: a<*>?) : h(0), a<WallpapersManagerViewModel> {
    override fun invoke(): WallpapersManagerViewModel {
        return b.i0(callbacks).b.b(s_2.a(WallpapersManagerViewModel::class.java), qualifier, parameters)
    }
}
