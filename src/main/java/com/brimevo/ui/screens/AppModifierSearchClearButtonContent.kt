/*
 * Draws a trailing clear button for the app search field that empties the query held in
 * searchQueryState.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AppModifierSearchClearButtonContent(
    private val searchQueryState: MutableState<String>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Emits nothing for an empty query, so the button disappears once it has cleared the text.
        if (getAppModifierScreenSearchQuery(searchQueryState).isNotEmpty()) {
            IconButton(
                onClick = { setAppModifierScreenSearchQuery(searchQueryState, "") },
                content = appModifierClearSearchIcon,
            )
        }
    }

}
