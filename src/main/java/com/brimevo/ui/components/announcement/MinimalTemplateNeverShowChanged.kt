/*
 * Handles the never-show checkbox. It stores the checked value in shared state before notifying
 * the optional onNeverShowChecked callback.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class MinimalTemplateNeverShowChanged(
    private val onNeverShowChecked: ((Boolean) -> Unit)?,
    private val neverShow: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        neverShow.value = checked
        onNeverShowChecked?.invoke(checked)
    }
}
