/*
 * Renders the preset at a given index of items as a PresetItem with apply and delete actions. A
 * preset counts as matching when its moduleIds, taken as a set, equal currentSelection. For
 * example, ids [b, a, a] match the selection {a, b}, so order and duplicates do not matter.
 */
package com.brimevo.ui.components

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.extension.ExtensionManager
import com.brimevo.core.extension.ModulePreset
import com.brimevo.core.extension.ModulePresetManager

/**
 * 第二组预设 items 的 itemContent：带删除操作的预设项
 */
internal class UserPresetItem(
    private val items: List<ModulePreset>,
    private val extensionManager: ExtensionManager,
    private val currentSelection: Set<String>,
    private val onApplyPreset: (ModulePreset) -> Unit,
    private val presetManager: ModulePresetManager,
    private val context: Context,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val preset = items.get(index)
        // onClick and onDelete are new action objects, bound to this preset, on every composition.
        PresetItem(
            preset = preset,
            extensionManager = extensionManager,
            isMatching = preset.moduleIds.toSet() == currentSelection,
            onClick = PresetSelectorItemApplyAction(onApplyPreset, preset),
            onDelete = PresetSelectorDeleteAction(presetManager, preset, context),
        )
    }
}
