/*
 * Maps WallpaperType to and from an integer column so Room can store it; both directions agree for
 * all four values.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.TypeConverter

class WallpaperTypeConverter {
    @TypeConverter
    fun wallpaperTypeToInt(type: WallpaperType): Int {
        return when(type) {
            WallpaperType.INTERNAL -> 0
            WallpaperType.EXTERNAL -> 1
            WallpaperType.DOWNLOADED -> 2
            WallpaperType.UNKNOWN -> -1
        }
    }

    @TypeConverter
    fun intToWallpaperType(wallpaperType: Int): WallpaperType {
        // Any unmapped integer, such as 7, reads back as UNKNOWN, which is written as -1.
        return when(wallpaperType) {
            0 -> WallpaperType.INTERNAL
            1 -> WallpaperType.EXTERNAL
            2 -> WallpaperType.DOWNLOADED
            else -> WallpaperType.UNKNOWN
        }
    }
}
