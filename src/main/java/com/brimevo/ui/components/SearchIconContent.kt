/*
 * Supplies a search field's trailing icon, a clear button that appears only while the shared query
 * holds text that is not blank.
 */
package com.brimevo.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brimevo.core.i18n.Strings

/**
 * 搜索框的清除按钮（仅在有输入时显示）
 */
internal class SearchIconContent(
    private val searchQuery: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // isNotBlank hides the button for empty or whitespace-only queries.
        if (searchQuery.value.isNotBlank()) {
            // Writing an empty string clears the field, and the next recomposition hides this
            // button.
            IconButton(onClick = { searchQuery.value = "" }) { Icon(Icons.Default.Clear, Strings.clear) }
        }
    }
}
