/*
 * Room reads all categories as a Flow that re-emits when the table changes, ordered by sortOrder,
 * and inserts one category, returning its new row id.
 */
package com.brimevo.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brimevo.data.model.AppCategory
import kotlinx.coroutines.flow.Flow

/** The app_categories table; AppCategoryDao_Impl implements it. */
@Dao
interface AppCategoryDao {
    @Query("SELECT * FROM app_categories ORDER BY sortOrder ASC")
    fun getAllCategories(): Flow<List<AppCategory>>

    @Insert
    suspend fun insert(category: AppCategory): Long
}
