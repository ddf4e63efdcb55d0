/*
 * Asks for the opposite of the play state captured at construction, not the live state.
 */
package com.brimevo.ui.gallery

internal class TogglePlayback(
    private val onPlayStateChange: Function1<Boolean, Unit>,
    private val isPlaying: Boolean
) : Function0<Unit> {
    override fun invoke() {
        onPlayStateChange.invoke(!isPlaying)
    }
}
