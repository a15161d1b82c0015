package com.pelraren.db

import androidx.room.RoomDatabase

abstract class TodoDatabase : RoomDatabase() {

    abstract fun todoDao(): TodoDao
}
