/*
 * Confirm button for the dialog's row slot that shows the shared OK text. On click it runs a
 * BgmConfirmAction built over the same state holders the dialog edits. Because that action reads
 * the holders when clicked, it sees current values even though it is created once.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.model.LrcTheme

internal class BgmConfirmButton(
    private val onConfirm: (BgmConfig) -> Unit,
    private val selectedPlaylist: MutableState<List<BgmItem>>,
    private val playMode: MutableState<BgmPlayMode>,
    private val volume: MutableFloatState,
    private val autoPlay: MutableState<Boolean>,
    private val showLyrics: MutableState<Boolean>,
    private val selectedTheme: MutableState<LrcTheme>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        TextButton(
            onClick = remember(onConfirm) {
                BgmConfirmAction(
                    onConfirm = onConfirm,
                    selectedPlaylist = selectedPlaylist,
                    playMode = playMode,
                    volume = volume,
                    autoPlay = autoPlay,
                    showLyrics = showLyrics,
                    selectedTheme = selectedTheme
                )
            },
            content = BgmSelectorDialogSingletons.okButtonText
        )
    }
}
