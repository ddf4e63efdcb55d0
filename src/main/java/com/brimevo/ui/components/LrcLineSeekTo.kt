/*
 * Adapts onSeekTo to a plain () -> Unit and calls it once per invocation.
 */
package com.brimevo.ui.components

internal class LrcLineSeekTo(
    private val onSeekTo: () -> Unit
) : () -> Unit {
    override fun invoke() {
        this.onSeekTo()
    }
}
