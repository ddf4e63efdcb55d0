package com.brimevo.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ModulePreset

/**
 * 第一组预设 items 的 itemContent：不带删除操作的预设项
 */
internal class BuiltInPresetItem(
    private val items: List<ModulePreset>,
    private val extensionManager: ExtensionManager,
    private val currentSelection: Set<String>,
    private val onApplyPreset: (ModulePreset) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index comes from the lazy list and must fall within items.
        val preset = items.get(index)
        // onDelete is null, so presets in this group cannot be deleted here. Matching uses set
        // equality, so order and repeated IDs do not matter.
        PresetItem(
            preset = preset,
            extensionManager = extensionManager,
            isMatching = preset.moduleIds.toSet() == currentSelection,
            onClick = PresetSelectorApplyAction(onApplyPreset, preset),
            onDelete = null,
        )
    }
}
