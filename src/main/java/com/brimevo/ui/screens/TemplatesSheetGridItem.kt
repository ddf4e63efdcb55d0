package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.ai.htmlcoding.StyleTemplate
import com.brimevo.ui.components.htmlcoding.StyleTemplateCard

/**
 * Item content of the template grid: one card per template; clicking the
 * selected template clears the selection, clicking another selects it.
 */
internal class TemplatesSheetGridItem(
    private val items: List<StyleTemplate>,
    private val selectedTemplateId: String?,
    private val onTemplateSelect: (String?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val template = items[index]
        // Selection is matched by id, so every template sharing that id shows as selected.
        val isSelected = template.id == selectedTemplateId
        StyleTemplateCard(
            template = template,
            isSelected = isSelected,
            onClick = {
                onTemplateSelect(if (template.id == selectedTemplateId) null else template.id)
            },
        )
    }
}
