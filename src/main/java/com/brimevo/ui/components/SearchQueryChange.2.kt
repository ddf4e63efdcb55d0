package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

private data class SearchQueryChange(
    private val searchQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Text is stored as given, so spaces and empty input pass through.
        searchQuery.value = it
    }
}
