/*
 * Room row for one wallpaper category, read in rank or name order by WallpaperCategoryDao.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column but id has a default, so a category can be built from its id alone.
 */
@Entity(tableName = "wallpaper_category")
data class WallpaperCategory(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name= "category_name")
    val name: String? = null,
    @ColumnInfo(name= "category_rank")
    val rank: Int = 0,
    @ColumnInfo(name= "category_image")
    val imageUrl: String? = null,
    @ColumnInfo(name= "total_themes")
    val nrThemes: Int = 0,
    @ColumnInfo(name= "category_select")
    var isSelected: Boolean? = false
)
