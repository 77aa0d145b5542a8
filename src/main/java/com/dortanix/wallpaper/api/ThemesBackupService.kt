/*
 * Retrofit interface for two parameterless GET endpoints; each returned Single emits one
 * ThemesBackupResponse or an error.
 */
package com.dortanix.wallpaper.api

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers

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
    /**
     * Returns the same wrapper type as getThemes, so wallpapers also arrive under the theme_array
     * key.
     */
    @GET("getWallpapers")
    fun getWallpapers(): Single<ThemesBackupResponse>
}
