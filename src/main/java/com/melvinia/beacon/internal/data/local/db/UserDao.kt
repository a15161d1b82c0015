/*
 * Loads a chat user by id, returning null when absent. insert returns the SQLite rowid, which for
 * this Long primary key is the user's id.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {
    @Query("SELECT * FROM chat_users WHERE id = :userId")
    suspend fun loadUserById(userId: Long): UserDB?

    /** Replaces a stored user with the same id (names and photos change). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserDB): Long
}
