/*
 * Forwards a tap to the controls-toggle callback, discarding the tap position.
 */
package com.brimevo.ui.gallery

import androidx.compose.ui.geometry.Offset

internal class ToggleControlsOnTap(
    private val onToggleControls: Function0<Unit>
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onToggleControls.invoke()
    }
}
