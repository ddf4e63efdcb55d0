/*
 * Builds the final BgmConfig from the dialog's state holders when the user confirms. It reads each
 * holder's value at call time, so the config reflects the latest edits rather than the values
 * present when the action was created.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.model.LrcTheme

internal class BgmConfirmAction(
    private val onConfirm: (BgmConfig) -> Unit,
    private val selectedPlaylist: MutableState<List<BgmItem>>,
    private val playMode: MutableState<BgmPlayMode>,
    private val volume: MutableFloatState,
    private val autoPlay: MutableState<Boolean>,
    private val showLyrics: MutableState<Boolean>,
    private val selectedTheme: MutableState<LrcTheme>
) : () -> Unit {
    override fun invoke() {
        // Each track's position in the playlist becomes its sort order
        val finalPlaylist = selectedPlaylist.value.mapIndexed { index, item ->
            item.copy(sortOrder = index)
        }
        // The lyrics theme becomes null whenever lyrics are hidden, so a theme that was picked and
        // then switched off is not saved.
        onConfirm(
            BgmConfig(
                playlist = finalPlaylist,
                playMode = playMode.value,
                volume = volume.floatValue,
                autoPlay = autoPlay.value,
                showLyrics = showLyrics.value,
                lyricsTheme = if (showLyrics.value) selectedTheme.value else null
            )
        )
    }
}
