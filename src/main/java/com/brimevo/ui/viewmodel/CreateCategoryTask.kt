/*
 * Builds a category from the given name, icon and color, then stores it through the view model's
 * category repository.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.AppCategory

class CreateCategoryTask(
    private val name: String,
    private val icon: String?,
    private val color: String?,
    private val model: MainViewModel
) {

    suspend fun run() {
        try {
            // The sort order is the number of categories already loaded, so with three categories
            // loaded the new one gets 3.
            val category = AppCategory(
                name = name,
                icon = icon,
                color = color,
                sortOrder = model.categories.value.size
            )
            model.categoryRepository.createCategory(category)
        } catch (e: Exception) {
            // The exception is caught here and shown as an error UI state, so callers never
            // receive it.
            model._uiState.value = UiState.Error("Failed to create category: ${e.message}")
        }
    }
}
