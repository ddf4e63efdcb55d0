/*
 * Renders the chip for the preset at a given index in a lazy list. The chip is selected and shows
 * the shared matched icon when that preset's modules equal the current selection. Clicking it
 * passes the preset to the apply callback.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import com.brimevo.core.extension.ModulePreset

/**
 * Quick-select chip for one preset; selected when the preset's modules equal the current selection.
 */
internal class PresetQuickSelectItem(
    private val items: List<ModulePreset>,
    private val selectedModuleIds: Set<String>,
    private val onApplyPreset: (ModulePreset) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall within items, or the lookup throws.
        val preset = items[index]
        // The set comparison ignores order and duplicates, so ids [a, b, a] match selection {b,
        // a}, but any missing or extra id breaks the match.
        val isMatching = preset.moduleIds.toSet() == selectedModuleIds
        FilterChip(
            selected = isMatching,
            onClick = PresetQuickSelectApply(onApplyPreset, preset),
            label = PresetQuickSelectLabel(preset),
            leadingIcon = if (isMatching) {
                ExtensionModuleCardSingletons.presetMatchedIcon
            } else {
                null
            },
        )
    }
}
