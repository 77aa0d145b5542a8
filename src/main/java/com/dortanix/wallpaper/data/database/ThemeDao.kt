/*
 * Saves, deletes and queries Theme rows, returning each query as a Single except allThemes. For
 * categories stored as "3,12,", the leading comma that getThemesByCategoryId adds gives ",3,12,",
 * which matches id 12 but not id 2.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface ThemeDao {

    /**
     * REPLACE overwrites a stored theme that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(theme: Theme)

    @Delete
    fun delete(theme: Theme)

    @Query("SELECT * FROM theme")
    fun getAllThemes(): Single<List<Theme>>

    @Query("SELECT * FROM theme")
    fun allThemes(): List<Theme>

    /**
     * Returns the 12 newest themes by timestamp, or fewer if the table holds fewer.
     */
    @Query("SELECT * FROM theme ORDER BY timestamp DESC LIMIT 12")
    fun getTopThemes(): Single<List<Theme>>

    /**
     * The id is matched as one whole item of the stored comma-joined categories string.
     */
    @Query("SELECT * FROM theme WHERE ',' || categories LIKE '%,' || :categoryId || ',%'")
    fun getThemesByCategoryId(categoryId: Int): Single<List<Theme>>

    /**
     * A recommendedRank of -1 or lower keeps a theme out of this list.
     */
    @Query("SELECT * FROM theme WHERE recommendedRank > -1")
    fun getPremiumThemes(): Single<List<Theme>>
}
