/*
 * Converts lists of strings or ints to comma-joined text and back for Room, writing a comma after
 * every item so ThemeDao can match a whole category id.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun toArray(value: String): List<String> = value.split(",").filter { it.isNotEmpty() }

    @TypeConverter
    fun fromArray(value: List<String>): String {
        var string = ""
        for (s in value) string += "$s,"
        return string
    }
    @TypeConverter
    fun toIntArray(value: String): List<Int> = value.split(",").mapNotNull { if(it.isNotEmpty()) it.toInt() else null }

    @TypeConverter
    fun fromIntArray(value: List<Int>): String {
        var string = ""
        for (s in value) string += "$s,"
        return string
    }


}
