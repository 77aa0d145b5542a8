/*
 * Room row for a wallpaper on the device, keyed by dashId, which defaults to -1.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class InstalledWallpaper(
    var name: String,
    @PrimaryKey
    var dashId: Int = -1,
    var path: String?,
    var thumbnail: String?,
    var type: WallpaperType,
    var applied: Boolean = false
)
