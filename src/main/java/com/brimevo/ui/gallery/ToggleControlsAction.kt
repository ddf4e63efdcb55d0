/*
 * Flips the shared controls-visibility flag each time it is invoked, taking no arguments.
 */
package com.brimevo.ui.gallery

class ToggleControlsAction(private val showControls: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showControls.value = !showControls.value
    }
}
