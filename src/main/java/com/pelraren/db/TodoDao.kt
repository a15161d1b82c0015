package com.pelraren.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface TodoDao {

    @Query("SELECT * FROM todos ORDER BY position")
    fun getAll(): List<TodoDbItem>

    @Query("SELECT COUNT(*) FROM todos")
    fun getTodosCount(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(todos: List<TodoDbItem>)

    @Query("DELETE FROM todos")
    fun deleteAll()

    @Transaction
    fun replaceAll(todos: List<TodoDbItem>) {
        // Clearing first drops any stored rows missing from the new list.
        deleteAll()
        insertAll(todos)
    }
}
