/*
 * Room row for one wallpaper, keyed by a supplied id; WallpaperDao reads and writes these rows.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * WallpaperDao separates still and video rows by whether wallpaper_video_path is null or empty,
 * never by the video flag; category holds one id, 0 by default.
 */
@Entity(tableName = "wallpaper_tbl")
data class Wallpaper(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name= "wallpaper_name")
    var name: String,
    @ColumnInfo(name= "store_link")
    var storeLink: String,
    @ColumnInfo(name= "recommended_rank")
    var recommendedRank: Int,
    @ColumnInfo(name= "wallpaper_thumbnail")
    var thumbnail: String,
    @ColumnInfo(name= "wallpaper_icon")
    var icon: String,
    @ColumnInfo(name= "wallpaper_screenshots")
    var screenshots: List<String>,


    @ColumnInfo(name= "wallpaper_categories")
    var categories: List<Int>,
    
    @ColumnInfo(name= "wallpaper_video_path")
    var videoPath: String?,
    
    @ColumnInfo(name= "wallpaper_video")
    var video: Boolean? = false,
    
    @ColumnInfo(name = "category")
    var categoryId: Int = 0
)
