/*
 * Shows a 32 dp play or pause icon, picking its image and accessibility label from a
 * MutableState<Boolean> the caller owns.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

/** Play/pause icon content of the play button. */
internal class LrcEditorDialogPlayIcon(
    private val isPlaying: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * Implementing invoke lets an instance fill any composable lambda slot, such as a button's
     * content.
     */
    @Composable
    override fun invoke() {
        run {
            // Image and label each test isPlayingOf on the same state, so true gives Pause with
            // Strings.pause and false gives PlayArrow with Strings.play.
            Icon(
                imageVector = if (isPlayingOf(isPlaying)) {
                    Icons.Default.Pause
                } else {
                    Icons.Default.PlayArrow
                },
                contentDescription = if (isPlayingOf(isPlaying)) {
                    Strings.pause
                } else {
                    Strings.play
                },
                modifier = Modifier.size(32.dp),
            )
        }
    }
}
