/*
 * Draws the top of the category picker: an auto-detect row standing for no category, then a
 * divider. The row reads the choice from selectedCategory and reports taps through onSelect.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brimevo.core.extension.ModuleCategory
import com.brimevo.core.i18n.Strings

/**
 * 自动检测分类项
 */
internal class CategoryItemsContent(
    private val selectedCategory: ModuleCategory?,
    private val onSelect: (ModuleCategory?) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    
    /**
     * The class itself is the item body, so it goes where a LazyItemScope composable is expected.
     * itemScope is unused.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // 自动检测
        CategoryItem(
            emoji = "🤖",
            name = Strings.autoDetect,
            description = Strings.autoDetectCategoryHint,
            isSelected = selectedCategory == null,
            onClick = { onSelect(null) }
        )
        
        Divider(modifier = Modifier.padding(vertical = 8.dp))
        
    }
}
