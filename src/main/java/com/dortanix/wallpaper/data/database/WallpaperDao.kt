/*
 * Room queries over wallpaper_tbl that split rows into still images, whose video path is null or
 * empty, and videos, whose path is set. Blocking list methods and RxJava Single methods run the
 * same SQL, newest id first.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface WallpaperDao {
    /**
     * A wallpaper whose id already exists is skipped, not updated.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(obj: Wallpaper)

    @Delete
    fun delete(obj: Wallpaper)


    @Query("SELECT * FROM wallpaper_tbl where wallpaper_video_path = '' OR wallpaper_video_path IS NULL  ORDER BY id DESC")
    fun allWallpapers(): List<Wallpaper>

    @Query("SELECT * FROM wallpaper_tbl where wallpaper_video_path = '' OR wallpaper_video_path IS NULL ORDER BY id DESC")
    fun getAllWallpapers(): Single<List<Wallpaper>>
    /**
     * Returns at most nine still wallpapers of one category, newest id first.
     */
    @Query("SELECT * FROM wallpaper_tbl where category = :categoryId AND (wallpaper_video_path = '' OR wallpaper_video_path IS NULL) ORDER BY id DESC LIMIT 9")
    fun getLimitedWallpapersByCategoryId(categoryId: Int): Single<List<Wallpaper>>

    /**
     * Includes video rows too, and orders by recommended_rank, highest first.
     */
    @Query("SELECT * FROM wallpaper_tbl where category=:categoryId ORDER BY recommended_rank DESC")
    fun getWallpapersByCategoryId(categoryId: Int): Single<List<Wallpaper>>

    @Query("SELECT * FROM wallpaper_tbl where wallpaper_video_path != '' AND wallpaper_video_path IS NOT NULL ORDER BY id DESC")
    fun allVideoWallpapers(): List<Wallpaper>

    @Query("SELECT * FROM wallpaper_tbl where wallpaper_video_path != '' AND wallpaper_video_path IS NOT NULL ORDER BY id DESC")
    fun getVideoWallpapers(): Single<List<Wallpaper>>

}
