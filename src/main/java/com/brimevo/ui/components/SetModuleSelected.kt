/*
 * Maps a checked flag to a new selection set for one module.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ExtensionModule

private data class SetModuleSelected(
    private val onSelectionChange: (Set<String>) -> Unit,
    private val selectedIds: Set<String>,
    private val module: ExtensionModule
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        // Adding an id already present or removing an absent one yields an unchanged set.
        onSelectionChange(
            if (selected) selectedIds + module.id
            else selectedIds - module.id
        )
    }
}
