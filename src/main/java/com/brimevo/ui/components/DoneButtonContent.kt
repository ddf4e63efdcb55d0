/*
 * Renders a text button for a row slot that calls the dismiss callback and shows how many module
 * IDs are selected.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.brimevo.core.i18n.Strings

/**
 * 完成按钮内容
 */
internal class DoneButtonContent(
    private val onDismiss: () -> Unit,
    private val selectedIds: Set<String>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        TextButton(onClick = onDismiss) {
            // String.format puts selectedIds.size into the Strings.doneWithCount pattern. The set
            // is captured at construction, so a changed selection needs a new instance.
            Text(String.format(Strings.doneWithCount, selectedIds.size))
        }
    }
}
