package com.brimevo.ui.components

import com.brimevo.core.extension.ExtensionModule

private data class RemoveModuleAction(
    private val onSelectionChange: (Set<String>) -> Unit,
    private val selectedModuleIds: Set<String>,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        // Uses the set captured at construction; an absent id changes nothing.
        onSelectionChange(selectedModuleIds - module.id)
    }
}
