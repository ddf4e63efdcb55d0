/*
 * Writes each new search text into the shared query state that the search field and clear button
 * read.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

/**
 * 搜索查询变化的处理器
 */
internal class SearchQueryChange(
    private val searchQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchQuery.value = it
    }
}
