/*
 * Plays a track in a dialog with its lyric lines, one of them highlighted. Playback lives in
 * remembered state holders that TrackPlayback and the seek, skip and play/pause actions receive.
 * On each recomposition the highlighted index is recomputed from the current position, and an
 * effect keyed on that index scrolls the list only when the line changes. Close and outside
 * dismissal both go through LrcPreviewDismissAction with the player, and Edit goes through
 * LrcPreviewEditAction with it.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData

/**
 * These are one-line read and write wrappers that take the state holder itself rather than its
 * current value.
 */
internal fun lrcCurrentLineIndex(state: MutableIntState) = state.intValue
internal fun lrcMediaPlayer(state: MutableState<MediaPlayer?>) = state.value
internal fun lrcIsPlaying(state: MutableState<Boolean>) = state.value
internal fun setLrcIsPlaying(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setLrcCurrentPosition(state: MutableLongState, value: Long) { state.longValue = value }
internal fun lrcDuration(state: MutableLongState) = state.longValue

/** Plays [bgm] with [lrcData]'s lines, the current one highlighted and kept in view; Edit opens the LRC editor. */
@Composable
fun LrcPreviewDialog(bgm: BgmItem, lrcData: LrcData, onDismiss: () -> Unit, onEdit: () -> Unit) {
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    // -1 stands for no current line, and the scroll effect below skips it.
    val currentLineIndex = remember { mutableIntStateOf(-1) }
    val listState = rememberLazyListState()
    TrackPlayback(bgm, mediaPlayer, isPlaying, currentPosition, duration, LrcPreviewDisposeResult(mediaPlayer))
    // Reading currentPosition here means every position change recomposes the dialog and
    // recomputes the index from the lines' start times.
    currentLineIndex.intValue = lineIndexAt(lrcData.lines.map { it.startTime }, currentPosition.longValue)
    // Keyed on the index, this restarts once per line change rather than on every position update.
    LaunchedEffect(currentLineIndex.intValue) {
        if (currentLineIndex.intValue >= 0) scrollToPreviewItem(listState, currentLineIndex.intValue)
    }
    Dialog(onDismissRequest = LrcPreviewDismissAction(onDismiss, mediaPlayer)) {
        Card {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(Strings.previewLyrics + " · " + bgm.name, style = MaterialTheme.typography.titleMedium)
                // The fixed 160 dp height shows only part of a long lyric list, and listState is
                // what lets the effect above scroll it.
                LazyColumn(modifier = Modifier.fillMaxWidth().height(160.dp), state = listState) {
                    // LrcLinesContent returns a function of LazyListScope, which is invoked here
                    // with this column's scope.
                    LrcLinesContent(lrcData, currentLineIndex)(this)
                }
                Text(LrcTimeFormatter(currentPosition.longValue) + " / " + LrcTimeFormatter(duration.longValue), style = MaterialTheme.typography.bodySmall)
                // The slider wants a fraction from 0 to 1, so 30,000 ms of 120,000 gives 0.25. A
                // duration of 0 gives 0 instead of dividing by zero.
                Slider(
                    value = if (duration.longValue > 0) currentPosition.longValue.toFloat() / duration.longValue else 0f,
                    onValueChange = LrcSeekChangeListener(duration, currentPosition, mediaPlayer),
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = LrcRewindAction(mediaPlayer, currentPosition)) { Icon(Icons.Default.FastRewind, null) }
                    // The icon is rebuilt from the isPlaying holder on each recomposition, so it
                    // follows the flag.
                    IconButton(onClick = LrcPlayPauseAction(mediaPlayer, isPlaying)) { LrcPlayPauseIcon(isPlaying).invoke() }
                    IconButton(onClick = LrcFastForwardAction(mediaPlayer, currentPosition)) { Icon(Icons.Default.FastForward, null) }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Edit and Close both receive the player along with their callbacks.
                    TextButton(onClick = LrcPreviewEditAction(onEdit, mediaPlayer)) { Text(Strings.editLyrics) }
                    TextButton(onClick = LrcPreviewDismissAction(onDismiss, mediaPlayer)) { Text(Strings.close) }
                }
            }
        }
    }
}
