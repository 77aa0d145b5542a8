package com.dortanix.wallpaper.api

import n.a.o_2 as Single

import u.g0.f as GET
import u.g0.k_2 as Headers

/**
 * Both calls return the same envelope, so a wallpaper entry must parse as a ThemeItem.
 */
interface ThemesBackupService {

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=utf-8"
    )
    @GET("getThemes")
    fun getThemes(): Single<ThemesBackupResponse>


    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=utf-8"
    )
    @GET("getWallpapers")
    fun getWallpapers(): Single<ThemesBackupResponse>
}
