/*
 * Room row for a store theme; Converters stores screenshots and categories as text, so categories
 * [3, 12] becomes "3,12,".
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Theme(
        @PrimaryKey()
        val id: Int,
        var name: String,
        var storeLink: String,
        var extraData: String,
        var recommendedRank: Int,
        var thumbnail: String,
        var screenshots: List<String>,
        var categories: List<Int>,
        var timestamp: Long
)
