package com.pelraren.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [TodoDbItem::class], version = 1, exportSchema = false)
abstract class TodoDatabase : RoomDatabase() {

    abstract fun todoDao(): TodoDao
}
