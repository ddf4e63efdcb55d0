package com.brimevo.ui.gallery

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Loops forever; it exits only when awaitPointerEvent throws, for example on cancellation.
 */
internal suspend fun AwaitPointerEventScope.awaitFastForwardRelease(
    isFastForwardingState: MutableState<Boolean>
) {
    var event = awaitPointerEvent()
    // Keeps watching pointer events; fast-forward ends once no pointer is pressed
    while (true) {
        if (!event.changes.any { change -> change.pressed }) {
            isFastForwardingState.value = false
        }
        event = awaitPointerEvent()
    }
}
