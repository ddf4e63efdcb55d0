/*
 * Stores the new value in neverShow first, then forwards it to onNeverShowChecked if present, so
 * local state updates even without a listener.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class CuteNeverShowChanged(
    private val onNeverShowChecked: ((Boolean) -> Unit)?,
    private val neverShow: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        neverShow.value = value
        onNeverShowChecked?.invoke(value)
    }
}
