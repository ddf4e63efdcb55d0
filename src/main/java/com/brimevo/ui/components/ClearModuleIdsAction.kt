/*
 * Empties the module ID selection by sending an empty set to the caller's change callback.
 */
package com.brimevo.ui.components

/**
 * 清空模块ID集合的操作
 */
internal class ClearModuleIdsAction(
    private val onModuleIdsChange: (Set<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        onModuleIdsChange(emptySet())
    }
}
