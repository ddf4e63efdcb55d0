/*
 * Renders one module tag as a small suggestion chip that reacts to nothing.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ModuleTagItemContent(tag: String) {
    // The empty onClick keeps the chip inert, so tapping it does nothing.
    SuggestionChip(
        onClick = {},
        label = {
            Text(text = tag, style = MaterialTheme.typography.labelSmall)
        }
    )
}
