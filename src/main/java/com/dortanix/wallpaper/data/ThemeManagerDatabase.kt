/*
 * Declares the Room database at schema version 1, holding the Theme, InstalledWallpaper and User
 * tables, along with the DAOs that callers use to reach it. Every list column passes through
 * Converters, so each list is stored as a single comma-joined text column.
 */
package com.dortanix.wallpaper.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dortanix.wallpaper.data.database.Converters
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.InstalledWallpaperDao
import com.dortanix.wallpaper.data.database.Theme
import com.dortanix.wallpaper.data.database.ThemeDao
import com.dortanix.wallpaper.data.database.User
import com.dortanix.wallpaper.data.database.UserDao
import com.dortanix.wallpaper.data.database.WallpaperCategoryDao
import com.dortanix.wallpaper.data.database.WallpaperDao

@Database(
    entities = [Theme::class, InstalledWallpaper::class, User::class],
    version = 1
)
/**
 * Because the converters are registered on the database, they apply to every entity and DAO in it,
 * including Theme's screenshots and categories.
 */
@TypeConverters(Converters::class)
abstract class ThemeManagerDatabase: RoomDatabase() {
    abstract fun themeDao(): ThemeDao
    abstract fun installedWallpaperDao(): InstalledWallpaperDao
    abstract fun wallpaperDao(): WallpaperDao
    abstract fun wallpaperCategoryDao(): WallpaperCategoryDao
    abstract fun userDao(): UserDao
}
