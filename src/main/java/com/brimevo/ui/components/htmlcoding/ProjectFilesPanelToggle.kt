/*
 * Icon button for a caller-owned expanded flag. It never stores the flag itself: a click reports
 * the negated value through onExpandChange. The icon changes only after the caller passes the new
 * isExpanded back in.
 */
package com.brimevo.ui.components.htmlcoding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brimevo.R

@Composable
internal fun ProjectFilesPanelToggle(
    isExpanded: Boolean,
    onExpandChange: (Boolean) -> Unit
) {
    // For example, a click while isExpanded is true sends false.
    IconButton(onClick = { onExpandChange(!isExpanded) }) {
        // The icon and its content description switch together, each picking its collapse or
        // expand variant from the same isExpanded flag.
        Icon(
            if (isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            stringResource(if (isExpanded) R.string.browser_menu_collapse else R.string.browser_menu_expand)
        )
    }
}
