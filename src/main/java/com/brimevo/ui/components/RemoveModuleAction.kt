/*
 * Removes one module's ID from the selection and reports the resulting set through the change
 * callback.
 */
package com.brimevo.ui.components

import com.brimevo.core.extension.ExtensionModule

/**
 * 移除模块的操作
 */
internal class RemoveModuleAction(
    private val onModuleIdsChange: (Set<String>) -> Unit,
    private val selectedModuleIds: Set<String>,
    private val module: ExtensionModule
) : () -> Unit {
    override fun invoke() {
        // If the ID is not in the selection, a set with the same members is sent.
        onModuleIdsChange(selectedModuleIds - module.id)
    }
}
