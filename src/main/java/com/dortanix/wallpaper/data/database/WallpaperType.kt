/*
 * Kinds of wallpaper that WallpaperTypeConverter stores as integers.
 */
package com.dortanix.wallpaper.data.database

enum class  WallpaperType {
    INTERNAL,
    EXTERNAL,
    DOWNLOADED,
    UNKNOWN
}
