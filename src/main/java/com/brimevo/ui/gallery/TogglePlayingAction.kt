/*
 * Inverts the shared playing flag on each call, so true becomes false.
 */
package com.brimevo.ui.gallery

class TogglePlayingAction(private val isPlaying: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isPlaying.value = !isPlaying.value
    }
}
