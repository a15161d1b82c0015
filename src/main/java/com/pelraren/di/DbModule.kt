/*
 * Provides one app-wide Room database.
 */
package com.pelraren.di

import androidx.room.Room
import com.pelraren.db.TodoDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The widget's offline copy of today's to-dos.
 */
val dbModule = module {
    single {
        // On a schema version change with no migration, Room wipes and recreates the tables, and
        // the stored rows are lost.
        Room.databaseBuilder(androidContext(), TodoDatabase::class.java, "todos")
            .fallbackToDestructiveMigration()
            .build()
    }
}
