/*
 * Stores and reads the single User row, returned either as a Single or as a nullable value.
 */
package com.dortanix.wallpaper.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface UserDao {
    /**
     * REPLACE overwrites the row that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Delete
    fun delete(user: User)

    /**
     * Room's Single for one row errors with EmptyResultSetException when the table is empty,
     * whereas getUserProfile returns null.
     */
    @Query("SELECT * FROM user LIMIT 1")
    fun getUser(): Single<User>

    @Query("SELECT * FROM user LIMIT 1")
    fun getUserProfile(): User?
}
