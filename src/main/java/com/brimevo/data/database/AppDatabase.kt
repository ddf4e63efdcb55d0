/*
 * Keeps one database per process behind getInstance and hands out its DAOs through the abstract
 * getters.
 */
package com.brimevo.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.brimevo.data.dao.AppCategoryDao
import com.brimevo.data.dao.WebAppDao
import com.brimevo.data.model.AppCategory
import com.brimevo.data.model.WebApp
import com.brimevo.ui.data.converter.Converters

/** The app's Room database; Room.databaseBuilder finds AppDatabase_Impl beside it. */
@Database(entities = [WebApp::class, AppCategory::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun webAppDao(): WebAppDao
    abstract fun appCategoryDao(): AppCategoryDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside the lock stops two threads from each building one. The
         * application context keeps any Activity from being held.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "brimevo.db")
                .build().also { instance = it }
        }
    }
}
