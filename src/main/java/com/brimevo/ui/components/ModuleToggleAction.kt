/*
 * Toggles one module ID in the selection and reports the resulting set through the change
 * callback.
 */
package com.brimevo.ui.components

/**
 * 切换模块选择状态的操作
 */
internal class ModuleToggleAction(
    private val onModuleIdsChange: (Set<String>) -> Unit,
    private val selectedModuleIds: Set<String>
) : (String) -> Unit {
    override fun invoke(moduleId: String) {
        // Builds a new set rather than mutating the old one. For example, with {a, b}, toggling b
        // sends {a} and toggling c sends {a, b, c}.
        onModuleIdsChange(
            if (moduleId in selectedModuleIds) selectedModuleIds - moduleId
            else selectedModuleIds + moduleId
        )
    }
}
