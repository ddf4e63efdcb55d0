/*
 * Draws the exposed-dropdown trailing arrow, which follows the shared expanded state.
 */
package com.brimevo.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class IconGeneratorDialogTrailingIcon(
    private val expanded: MutableState<Boolean>,
) {
    /**
     * The opt-in is required because ExposedDropdownMenuDefaults is part of Material 3's
     * experimental API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() = ExposedDropdownMenuDefaults.TrailingIcon(expanded = readExpanded(expanded))
}
