/*
 * Fills a lazy list with one filter chip per test page, reading the shared selection state so that
 * only the chip whose page id matches the selected page's id shows as selected and gets a leading
 * icon. Clicking a chip runs a SelectTestPageAction bound to that page and the same state.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.brimevo.core.extension.TestPage

internal class ModuleTestDialogRowContent(
    private val testPages: List<TestPage>,
    private val selectedTestPage: MutableState<TestPage?>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // No item key is given, so rows are identified by position; reading selectedTestPage.value
        // here recomposes chips when the selection changes.
        listScope.items(
            count = testPages.size,
            key = null,
            contentType = { null },
            itemContent = { index ->
                val page = testPages[index]
                val selectedPage = selectedTestPage.value
                val isSelected = selectedPage?.id == page.id
                val onSelect = remember(page) { SelectTestPageAction(page, selectedTestPage) }

                FilterChip(
                    selected = isSelected,
                    onClick = onSelect,
                    label = { ModuleTestDialogRowLabel(page) },
                    leadingIcon = if (isSelected) ModuleTestDialogRowLeadingIcon() else null
                )
            },
        )
    }
}
