/*
 * Describes which content section a page shows and carries that section's lists and title; every
 * field defaults to false or null.
 */
package com.dortanix.wallpaper.ui

import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.Theme
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory

data class ThemesStore(val showVideoWallpapers: Boolean = false,
    val showPremium: Boolean = false,
    val showWallpapers: Boolean = false,
    val showCategories: Boolean = false,
    val showInstalled: Boolean = false,
    val themes: List<Theme>? = null,
    val wallpapers: List<Wallpaper>? = null,
    val wallpapersCategories: List<WallpaperCategory>? = null,
    val installedWallpapers: List<InstalledWallpaper>? = null,
    val title: String? = null)
