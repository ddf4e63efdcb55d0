package com.brimevo.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Play/pause icon content of the play button. */
internal class LrcEditorDialogPlayIcon(
    private val isPlayingDelegate: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer allows skipping, so the previous icon is kept.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The icon and its description are chosen from the same flag, so they always agree.
            Icon(
                imageVector = if (isPlayingOf(isPlayingDelegate)) {
                    Icons.Default.Pause
                } else {
                    Icons.Default.PlayArrow
                },
                contentDescription = if (isPlayingOf(isPlayingDelegate)) {
                    "暂停"
                } else {
                    "播放"
                },
                modifier = Modifier.size(32.dp),
            )
        }
    }
}
