/*
 * Click callback that flips one module's membership in the selection set.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ExtensionModule

private data class ToggleModuleSelection(
    private val onSelectionChange: (Set<String>) -> Unit,
    private val isSelected: Boolean,
    private val selectedIds: Set<String>,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        // The direction follows the captured isSelected flag rather than a lookup in selectedIds,
        // so true removes module.id.
        onSelectionChange(
            if (isSelected) selectedIds - module.id
            else selectedIds + module.id
        )
    }
}
