/*
 * Callback that reports an empty selection, clearing every selected id.
 */
package com.brimevo.ui.components

private data class ClearSelectionAction(
    private val onSelectionChange: (Set<String>) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelectionChange(emptySet())
    }
}
