/*
 * Composable content that draws an expand or collapse icon from a shared boolean state.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings

private data class ExpandIconContent(
    private val expanded: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The icon and its description read the same flag, so true shows ExpandLess labelled
        // collapse and false shows ExpandMore labelled expand.
        Icon(
            if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = if (expanded.value) Strings.collapse else Strings.expand
        )
    }
}
