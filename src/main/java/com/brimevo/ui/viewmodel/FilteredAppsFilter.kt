/*
 * Narrows a list of web apps first by category, then by a case-insensitive text match on name or
 * URL.
 */
package com.brimevo.ui.viewmodel

import com.brimevo.data.model.WebApp

class FilteredAppsFilter {

    suspend fun filter(apps: List<WebApp>, query: String, categoryId: Long?): List<WebApp> {
        var result = apps

        // A null category id skips category filtering.
        if (categoryId != null) {
            // -1 selects apps without a category
            result = if (categoryId == -1L) {
                result.filter { it.categoryId == null }
            } else {
                result.filter { it.categoryId == categoryId }
            }
        }

        // A blank query keeps every app left after the category step.
        if (query.isNotBlank()) {
            result = result.filter {
                it.name.contains(query, ignoreCase = true) ||
                        it.url.contains(query, ignoreCase = true)
            }
        }

        return result
    }
}
