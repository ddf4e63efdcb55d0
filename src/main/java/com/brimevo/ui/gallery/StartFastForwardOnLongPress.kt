/*
 * Marks fast-forward as active on a long press and ignores the press position;
 * awaitFastForwardRelease clears the same flag once no pointer is pressed.
 */
package com.brimevo.ui.gallery

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class StartFastForwardOnLongPress(
    private val isFastForwardingState: MutableState<Boolean>
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        isFastForwardingState.value = true
    }
}
