/*
 * Sets the shared play mode to sequential each time it is invoked, as a click handler.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmPlayMode

internal class PlayModeSequentialAction(
    private val playMode: MutableState<BgmPlayMode>
) : () -> Unit {
    override fun invoke() = run { setPlayMode(playMode, BgmPlayMode.SEQUENTIAL) }
}
