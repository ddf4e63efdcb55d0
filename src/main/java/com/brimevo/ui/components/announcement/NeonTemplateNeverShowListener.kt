/*
 * Checkbox change handler that stores the never-show choice in shared state, then reports it to an
 * optional callback.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class NeonTemplateNeverShowListener(
    private val onNeverShowChecked: ((Boolean) -> Unit)?,
    private val neverShow: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        neverShow.value = checked
        onNeverShowChecked?.invoke(checked)
    }
}
