/*
 * Room access to wallpaper_category, with blocking calls and one RxJava Single read.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface WallpaperCategoryDao  {
    /**
     * IGNORE leaves an existing row with the same id untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(obj: WallpaperCategory)

    @Delete
    fun delete(obj: WallpaperCategory)

    @Query("SELECT * FROM wallpaper_category  ORDER BY category_rank ASC")
    fun allCategory(): List<WallpaperCategory>

    /**
     * Unlike allCategory, omits the row with id -1 and sorts by name, not rank.
     */
    @Query("SELECT * FROM wallpaper_category where id != -1 ORDER BY category_name ASC")
    fun getAllCategories(): Single<List<WallpaperCategory>>

}
