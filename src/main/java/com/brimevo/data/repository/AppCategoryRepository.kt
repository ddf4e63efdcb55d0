package com.brimevo.data.repository

import com.brimevo.data.dao.AppCategoryDao
import com.brimevo.data.model.AppCategory
import kotlinx.coroutines.flow.Flow

/** The view model's access to app_categories, in sortOrder. */
class AppCategoryRepository(private val dao: AppCategoryDao) {
    val allCategories: Flow<List<AppCategory>> = dao.getAllCategories()

    /**
     * Returns the new row id that Room assigns, since id defaults to 0.
     */
    suspend fun createCategory(category: AppCategory): Long = dao.insert(category)
}
