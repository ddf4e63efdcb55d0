/*
 * Flips controls visibility on each tap; the Offset is ignored, so where the tap lands never
 * matters.
 */
package com.brimevo.ui.gallery

import androidx.compose.ui.geometry.Offset

class ToggleControlsTap(private val showControls: androidx.compose.runtime.MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        showControls.value = !showControls.value
    }
}
