package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.ai.htmlcoding.StyleReference
import com.brimevo.ui.components.htmlcoding.StyleReferenceCard

/**
 * Item content of the style reference list: one card per style; clicking the
 * selected style clears the selection, clicking another selects it.
 */
internal class TemplatesSheetListItem(
    private val items: List<StyleReference>,
    private val selectedStyleId: String?,
    private val onStyleSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val reference = items[index]
        // Selection is matched by id, so every style sharing that id shows as selected.
        val isSelected = reference.id == selectedStyleId
        StyleReferenceCard(
            reference = reference,
            isSelected = isSelected,
            onClick = {
                onStyleSelect(if (reference.id == selectedStyleId) null else reference.id)
            },
        )
    }
}
