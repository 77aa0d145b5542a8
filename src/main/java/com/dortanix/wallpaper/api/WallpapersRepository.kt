/*
 * Contract for a data layer that spans the remote API models and the local database entities.
 * Methods that return Single deliver one result or an error. The insert methods return plain
 * lists, so they do their work on the calling thread. They take API models and return the matching
 * database entity types. Two names are overloaded: getThemes() and getWallpapers() without
 * arguments yield database entities, while the six-argument versions return the raw paged
 * ThemesResponse.
 */
package com.dortanix.wallpaper.api

import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.Theme
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory

import io.reactivex.Single

interface WallpapersRepository {

    fun getDatabase(): ThemeManagerDatabase

    fun getTopThemes(): Single<List<Theme>>

    fun getThemes(): Single<List<Theme>>

    fun getWallpapers(): Single<List<Wallpaper>>

    fun getThemeDetails(packageName: String): Single<List<ThemeItem>>

    fun getInstalledWallpapers(): Single<List<InstalledWallpaper>>

    /**
     * Both backup methods return the unconverted wrapper. Its results list has the input type
     * taken by insertThemes and insertWallpapers.
     */
    fun getBackupThemes(): Single<ThemesBackupResponse>

    fun getBackupWallpapers(): Single<ThemesBackupResponse>

    fun insertThemes(themes: List<ThemeItem>): List<Theme>

    fun insertWallpapers(wallpapers: List<ThemeItem>): List<Wallpaper>

    fun deleteWallpaper(packageName: String)

    fun getThemes(
        limit: Int,
        offset: Int,
        recommended: String,
        priceCategory: String,
        dashboard: Int,
        ordering: String
    ): Single<ThemesResponse>

    /**
     * The parameters mirror ThemesService.getThemes, and the result is the same paged envelope
     * type.
     */
    fun getWallpapers(
        limit: Int,
        offset: Int,
        recommended: String,
        priceCategory: String,
        dashboard: Int,
        ordering: String
    ): Single<ThemesResponse>

    fun getCategories(dashboard: Int): Single<List<CategoryTheme>>

    /**
     * Turns CategoryTheme items into WallpaperCategory entities. It returns a plain list rather
     * than a Single.
     */
    fun insertCategories(categories: List<CategoryTheme>): List<WallpaperCategory>

    fun getWallpaperCategories(): Single<List<WallpaperCategory>>

    fun getWallpapersInCategory(categoryId: Int, colorOnly: Boolean): Single<List<Wallpaper>>

    fun getVideoWallpapers(): Single<List<Wallpaper>>
}
