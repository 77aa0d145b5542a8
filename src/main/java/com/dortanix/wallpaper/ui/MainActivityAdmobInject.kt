package com.dortanix.wallpaper.ui

import android.content.ComponentCallbacks

import c.i.b.d.b.b

import com.dortanix.wallpaper.util.AdmobHelper

import p.m.b.a
import p.m.c.h
import p.m.c.s_2

/**
 * Each invoke looks up an AdmobHelper through callbacks, forwarding the nullable qualifier and
 * parameters unchanged.
 */
class MainActivityAdmobInject(private val callbacks: ComponentCallbacks, private val qualifier: t.a.b.l.a?, private val parameters: a<*>?) : h(0), a<AdmobHelper> {
    override fun invoke(): AdmobHelper {
        return b.i0(callbacks).b.b(s_2.a(AdmobHelper::class.java), qualifier, parameters)
    }
}
