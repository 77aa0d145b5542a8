/*
 * Reads and writes InstalledWallpaper rows, returning all rows as a Single or a plain list, or one
 * row looked up by name.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

/**
 * Single queries run when subscribed. List queries run once on the calling thread.
 */
@Dao
interface InstalledWallpaperDao {

    /**
     * With IGNORE, inserting a row whose dashId already exists leaves the stored row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(wallpaper: InstalledWallpaper)

    /**
     * Room deletes the row whose dashId matches.
     */
    @Delete
    fun delete(wallpaper: InstalledWallpaper)

    @Query("SELECT * FROM installedwallpaper")
    fun getAllWallpapers(): Single<List<InstalledWallpaper>>

    @Query("SELECT * FROM installedwallpaper")
    fun allWallpapers(): List<InstalledWallpaper>

    /**
     * Returns null when no row has this name; if several rows do, LIMIT 1 returns only one of
     * them.
     */
    @Query("SELECT * FROM installedwallpaper WHERE name =:name LIMIT 1")
    fun getWallpaper(name: String): InstalledWallpaper?
}
