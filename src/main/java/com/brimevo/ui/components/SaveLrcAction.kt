/*
 * Click handler that builds LRC data from the current lyric lines and timestamps. It saves that
 * data for the track's path in a coroutine, frees the shared player and passes the data to onSave.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import com.brimevo.util.BgmStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveLrcAction(
    private val scope: CoroutineScope,
    private val onSave: (LrcData) -> Unit,
    private val lyricLines: MutableState<List<String>>,
    private val timestamps: MutableState<List<Long>>,
    private val context: Context,
    private val bgm: BgmItem,
    private val mediaPlayer: MutableState<MediaPlayer?>
) : () -> Unit {
    override fun invoke() {
        val lrcData = buildLrcData(lyricLines, timestamps)
        // The save is only launched and not awaited, so the player release and onSave run before
        // the write finishes.
        scope.launch {
            BgmStorage.saveLrc(context, bgm.path, lrcData)
        }
        mediaPlayer.value?.release()
        mediaPlayer.value = null
        onSave(lrcData)
    }
}
