/*
 * Adapts a no-argument select callback to a Boolean handler that ignores the Boolean.
 */
package com.brimevo.ui.components

internal class AvailableBgmItemSelectHandler(
    private val onSelect: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        onSelect()
    }
}
