/*
 * Writes the given value into the shared playing state, as a callback.
 */
package com.brimevo.ui.gallery

class IsPlayingSetter(private val isPlaying: androidx.compose.runtime.MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        isPlaying.value = value
    }
}
