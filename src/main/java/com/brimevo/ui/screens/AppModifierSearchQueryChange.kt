/*
 * Stores every change to the app search field in searchQueryState, replacing the previous query
 * text.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppModifierSearchQueryChange(
    private val searchQueryState: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(query: String) = setAppModifierScreenSearchQuery(searchQueryState, query)

}
