/*
 * Edits the timed lyrics of one track while the track plays. LrcEditorDialog owns every piece of
 * state as Compose state and passes the same holders to the header, the line list and the footer,
 * so an edit anywhere shows everywhere on the next recomposition. TrackPlayback opens the player
 * and polls its position, and each composition derives the highlighted line from that position.
 * The line handlers replace the list with an edited copy and set hasChanges. Times are shown with
 * LrcTimeFormatter, read back with LrcTimeParser, and on save pass through toLrcData, which drops
 * blank lines and sorts the rest by time.
 */
package com.brimevo.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brimevo.core.bgm.openBgm
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import com.brimevo.data.model.LrcLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** "mm:ss.xx", the time form of LRC tags. */
object LrcTimeFormatter : (Long) -> String {
    /**
     * Each part is truncated, not rounded: 83_456 ms gives 1 min, 83 % 60 = 23 s and 456 / 10 =
     * 45, so "01:23.45". Minutes are not capped, so 6_000_000 ms gives "100:00.00".
     */
    override fun invoke(ms: Long): String = "%02d:%02d.%02d".format(ms / 60_000, ms / 1000 % 60, ms % 1000 / 10)
}

/** Reads "m:ss", "mm:ss.xx" or "mm:ss.xxx" (also with ':' before the fraction); null for anything else. */
object LrcTimeParser : (String) -> Long? {
    /**
     * Minutes take any number of digits, seconds take one or two digits with no limit of 59, and
     * the fraction takes one to three digits.
     */
    private val TIME = Regex("""(\d+):(\d{1,2})(?:[.:](\d{1,3}))?""")

    override fun invoke(text: String): Long? {
        // An optional group that didn't match comes out of destructured as an empty string, which
        // is how a missing fraction shows up on the next line.
        val (min, sec, fraction) = TIME.matchEntire(text.trim())?.destructured ?: return null
        // The fraction is read as the leading digits of milliseconds: "5" is 500, "45" is 450 and
        // "456" is 456. So "01:23.45" is 60_000 + 23_000 + 450 = 83_450. Seconds past 59 simply
        // add on, so "1:75" is 135_000.
        val ms = if (fraction.isEmpty()) 0 else fraction.padEnd(3, '0').toLong()
        return min.toLong() * 60_000 + sec.toLong() * 1000 + ms
    }
}

/** The editor's lines as lyrics: the lines with text, in time order; no lines when all are empty. */
internal fun List<EditableLrcLine>.toLrcData() =
    LrcData(filter { it.text.isNotBlank() }.sortedBy { it.startTime }.map { LrcLine(it.startTime, it.text.trim()) })

/** The index of the last of [startTimes] at or before [position]; -1 before the first. */
internal fun lineIndexAt(startTimes: List<Long>, position: Long) = startTimes.indexOfLast { it <= position }

/**
 * Thin accessors over the shared holders: each one reads or writes the holder's value directly.
 */
internal fun editingLinesOf(state: MutableState<List<EditableLrcLine>>) = state.value
internal fun mediaPlayerOf(state: MutableState<MediaPlayer?>) = state.value
internal fun setCurrentPosition(state: MutableLongState, value: Long) { state.longValue = value }
internal fun isPlayingOf(state: MutableState<Boolean>) = state.value
internal fun setIsPlaying(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun durationOf(state: MutableLongState) = state.longValue

/**
 * Opens [bgm] in [mediaPlayer] for the dialog's life (its length into [duration]) and, while [isPlaying], follows
 * the position into [currentPosition]; the player is released when the dialog leaves.
 */
@Composable
internal fun TrackPlayback(
    bgm: BgmItem,
    mediaPlayer: MutableState<MediaPlayer?>,
    isPlaying: MutableState<Boolean>,
    currentPosition: MutableLongState,
    duration: MutableLongState,
    release: DisposableEffectResult = ReleaseMediaPlayerOnDispose(mediaPlayer),
) {
    val context = LocalContext.current
    // Keyed on the track's path. A new path disposes this effect, running release, and opens the
    // new track; the same path keeps one player for the dialog's life.
    DisposableEffect(bgm.path) {
        // If openBgm gives null, mediaPlayer stays null and duration keeps its last value, which
        // is 0 on first open. The footer slider treats 0 as no track.
        mediaPlayer.value = openBgm(context, bgm)?.also { mp ->
            duration.longValue = mp.duration.toLong()
            // Reaching the end lowers isPlaying, which ends the polling loop below with the
            // position left at its last poll.
            mp.setOnCompletionListener { isPlaying.value = false }
        }
        release
    }
    // Relaunched on every change of isPlaying. While it is true, the position is read every 100
    // ms, so the shown time and the highlighted line trail the audio by up to about that much;
    // when it is false, the loop never starts.
    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value) {
            mediaPlayer.value?.let { currentPosition.longValue = it.currentPosition.toLong() }
            delay(100)
        }
    }
}

/**
 * Full-screen editor of a track's timed lyrics while the track plays; Save stores them beside the track
 * (BgmStorage.saveLrc) and hands them to [onSave].
 */
@Composable
fun LrcEditorDialog(bgm: BgmItem, onDismiss: () -> Unit, onSave: (LrcData) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    // Seeded from the track's saved lyrics, or empty if it has none. remember has no key, so these
    // lines are not reread while the dialog stays composed.
    val editingLines = remember { mutableStateOf(bgm.lrcData?.lines.orEmpty().map { EditableLrcLine(it.startTime, it.text) }) }
    val hasChanges = remember { mutableStateOf(false) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    // -1 means no line is selected, and SelectLineHandler toggles between -1 and a line index.
    val selectedLineIndex = remember { mutableIntStateOf(-1) }
    val currentLineIndex = remember { mutableIntStateOf(-1) }
    val isPlaying = remember { mutableStateOf(false) }
    TrackPlayback(bgm, mediaPlayer, isPlaying, currentPosition, duration)
    currentLineIndex.intValue = lineIndexAt(editingLines.value.map { it.startTime }, currentPosition.longValue)
    // Always holds the latest onDismiss, so the dismiss request below calls it even after the
    // caller passes a new lambda.
    val dismiss by rememberUpdatedState(onDismiss)
    // Back or an outside tap disposes a fresh ReleaseMediaPlayerOnDispose result for the player
    // before dismiss runs. usePlatformDefaultWidth = false lets the surface fill the whole screen.
    Dialog(onDismissRequest = { ReleaseMediaPlayerOnDispose(mediaPlayer).dispose(); dismiss() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize()) {
            LrcEditorDialogContent(
                listState, onDismiss, mediaPlayer, hasChanges, scope, onSave, editingLines, context, bgm,
                currentPosition, selectedLineIndex, currentLineIndex, isPlaying, duration,
            ).invoke()
        }
    }
}

/**
 * Held in an object so every use gets the same title lambda rather than a new one per composition.
 */
internal object LrcEditorDialogSingletons {
    val title: @Composable () -> Unit = { Text(Strings.editLyrics) }
}

@Composable
internal fun LrcEditorDialogNavigationIcon(onDismiss: () -> Unit, mediaPlayer: MutableState<MediaPlayer?>) =
    DismissIconContent(onDismiss, mediaPlayer)

/**
 * The lines are converted only when the save action calls the lambda, so it saves the list as it
 * is at that moment, not as it was at composition. hasChanges, by contrast, is passed as its
 * current value.
 */
@Composable
internal fun RowScope.LrcEditorDialogActions(
    hasChanges: MutableState<Boolean>,
    scope: CoroutineScope,
    onSave: (LrcData) -> Unit,
    editingLines: MutableState<List<EditableLrcLine>>,
    context: Context,
    bgm: BgmItem,
    mediaPlayer: MutableState<MediaPlayer?>,
) = LrcEditorSaveAction(hasChanges.value, scope, onSave, { editingLines.value.toLrcData() }, context, bgm, mediaPlayer)

/** The position in the track and the button that adds a line there. */
@Composable
internal fun LrcEditorDialogPlayback(
    bgm: BgmItem,
    editingLines: MutableState<List<EditableLrcLine>>,
    currentPosition: MutableLongState,
    hasChanges: MutableState<Boolean>,
    selectedLineIndex: MutableIntState,
) {
    Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(bgm.name, style = MaterialTheme.typography.titleSmall)
            Text(LrcTimeFormatter(currentPosition.longValue), style = MaterialTheme.typography.bodySmall)
        }
        // Passes the shared holders themselves to addEditableLine, not their current values.
        TextButton(onClick = { addEditableLine(currentPosition, editingLines, hasChanges, selectedLineIndex) }) {
            Icon(Icons.Default.Add, null)
            Text(Strings.addLyricLine)
        }
    }
}

/**
 * LrcEditorLinesContent returns a function over a list scope, and applying it to this adds the
 * line items here.
 */
internal fun LazyListScope.LrcEditorDialogLines(
    mediaPlayer: MutableState<MediaPlayer?>,
    currentLineIndex: MutableIntState,
    isPlaying: MutableState<Boolean>,
    selectedLineIndex: MutableIntState,
    hasChanges: MutableState<Boolean>,
    currentPosition: MutableLongState,
    editingLines: MutableState<List<EditableLrcLine>>,
) = LrcEditorLinesContent(editingLines, currentLineIndex, isPlaying, selectedLineIndex, hasChanges, currentPosition, mediaPlayer)(this)

internal fun lrcLineContentType(lines: List<EditableLrcLine>): (Int) -> Any? = IndexedItemContentType(lines)

internal fun lrcLineItemContent(
    lines: List<EditableLrcLine>,
    currentLineIndex: MutableIntState,
    isPlaying: MutableState<Boolean>,
    selectedLineIndex: MutableIntState,
    editingLines: MutableState<List<EditableLrcLine>>,
    hasChanges: MutableState<Boolean>,
    currentPosition: MutableLongState,
    mediaPlayer: MutableState<MediaPlayer?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ItemsIndexedItemContent(lines, currentLineIndex, isPlaying, selectedLineIndex, editingLines, hasChanges, currentPosition, mediaPlayer)
        .invoke(this, index)
}

/**
 * Held in an object so the spacer lambda is one instance shared by every list.
 */
object LrcEditorListSingletons {
    /** Room below the last line, so it scrolls clear of the footer. */
    val listBottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }
}

/** Rewind and forward 5 s, play or pause, and the seek slider. */
@Composable
internal fun LrcEditorDialogFooter(
    currentPosition: MutableLongState,
    duration: MutableLongState,
    mediaPlayer: MutableState<MediaPlayer?>,
    isPlaying: MutableState<Boolean>,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The slider works on 0..1, so 30_000 ms of 120_000 ms gives 0.25. With duration 0 it
        // stays at 0 instead of dividing by zero.
        Slider(
            value = if (duration.longValue > 0) currentPosition.longValue.toFloat() / duration.longValue else 0f,
            onValueChange = LrcEditorSeekChange(duration, mediaPlayer, currentPosition),
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = LrcEditorRewindAction(mediaPlayer, currentPosition)) { Icon(Icons.Default.FastRewind, null) }
            IconButton(onClick = LrcEditorPlayPauseAction(mediaPlayer, isPlaying)) { LrcEditorDialogPlayIcon(isPlaying).invoke() }
            IconButton(onClick = LrcEditorForwardAction(mediaPlayer, currentPosition)) { Icon(Icons.Default.FastForward, null) }
        }
    }
}

/** One line: its time (nudged ±0.1 s / ±1 s, typed, or set to the playing position), its text, seek, delete, move. */
@Composable
internal fun LrcLineEditor(
    index: Int,
    line: EditableLrcLine,
    isCurrentItem: Boolean,
    isSelected: Boolean,
    formatTime: (Long) -> String,
    parseTime: (String) -> Long?,
    onSelect: () -> Unit,
    onTextChange: (String) -> Unit,
    onStartTimeChange: (Long) -> Unit,
    onEndTimeChange: (Long?) -> Unit,
    onSetStartToCurrent: () -> Unit,
    onSeekTo: () -> Unit,
    onDeleteLine: () -> Unit,
    onMoveUp: (() -> Unit)?,
    onMoveDown: (() -> Unit)?,
) {
    // The playing line's colour wins over selection when both apply.
    val background = when {
        isCurrentItem -> MaterialTheme.colorScheme.primaryContainer
        isSelected -> MaterialTheme.colorScheme.secondaryContainer
        else -> MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
    }
    Column(modifier = Modifier.fillMaxWidth().background(background, MaterialTheme.shapes.small).clickable(onClick = onSelect).padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Line numbers shown to the user start at 1.
            Text("${index + 1}", style = MaterialTheme.typography.labelSmall)
            Surface(onClick = LrcLineSeekTo(onSeekTo), color = MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.extraSmall) {
                LrcLineTimeLabel(formatTime, line).invoke()
            }
            OutlinedTextField(
                value = line.text,
                onValueChange = onTextChange,
                placeholder = { Text(Strings.lyricText) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
        }
        // The time tools appear only under the selected line, so at most one line shows them.
        if (isSelected) {
            // Each nudge starts from the start time of this composition and is clamped at 0, so
            // 300 ms minus 1 s gives 0.
            val adjust = { delta: Long -> onStartTimeChange((line.startTime + delta).coerceAtLeast(0)) }
            // Keyed on startTime, so the field is refilled with the formatted time whenever the
            // start time changes, whether by a button or by a typed time that parses.
            val timeText = remember(line.startTime) { mutableStateOf(formatTime(line.startTime)) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = LrcLineAdjustMinus1000(adjust)) { Text("-1s") }
                TextButton(onClick = LrcLineAdjustMinus100(adjust)) { Text("-0.1") }
                // Text that doesn't parse stays in the field and leaves the start time unchanged.
                OutlinedTextField(
                    value = timeText.value,
                    onValueChange = { text -> timeText.value = text; parseTime(text)?.let(onStartTimeChange) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = LrcLineAdjustPlus100(adjust)) { Text("+0.1") }
                TextButton(onClick = LrcLineAdjustPlus1000(adjust)) { Text("+1s") }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onSetStartToCurrent) { Icon(Icons.Default.MyLocation, Strings.setToCurrentTime) }
                // Without a move-up handler, this button is disabled.
                IconButton(onClick = { onMoveUp?.invoke() }, enabled = onMoveUp != null) { MoveUpIcon(onMoveUp) }
                IconButton(onClick = MoveDownAction(onMoveDown), enabled = onMoveDown != null) { MoveDownIcon(onMoveDown) }
                IconButton(onClick = onDeleteLine) { Icon(Icons.Default.Delete, Strings.btnDelete, tint = MaterialTheme.colorScheme.error) }
            }
        }
    }
}

/**
 * Tapping the selected line again clears the selection, and tapping any other line selects it.
 */
internal fun SelectLineHandler(index: Int, selectedLineIndex: MutableIntState): () -> Unit = {
    selectedLineIndex.intValue = if (selectedLineIndex.intValue == index) -1 else index
}

/** [change] applied to line [index] of [editingLines], marking the edit unsaved. */
private fun editLine(editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>, index: Int, change: (EditableLrcLine) -> EditableLrcLine) {
    // An index outside the list does nothing, for example the end-time handler of the last line,
    // which targets index + 1.
    if (index !in editingLines.value.indices) return
    // A fresh list is assigned instead of changing the current one, because the state learns of a
    // change only through reassignment.
    editingLines.value = editingLines.value.toMutableList().apply { this[index] = change(this[index]) }
    hasChanges.value = true
}

/**
 * The replacement is copied from line, the value captured when the handler was made, not from the
 * entry that editLine passes to change.
 */
internal fun UpdateLineTextHandler(index: Int, line: EditableLrcLine, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>): (String) -> Unit =
    { text -> editLine(editingLines, hasChanges, index) { line.copy(text = text) } }

internal fun UpdateLineStartHandler(index: Int, line: EditableLrcLine, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>): (Long) -> Unit =
    { time -> editLine(editingLines, hasChanges, index) { line.copy(startTime = time) } }

/** A line ends where the next begins, so its end time is the start of the next line. */
internal fun UpdateLineEndHandler(line: EditableLrcLine, index: Int, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>): (Long?) -> Unit =
    { time -> if (time != null && time >= line.startTime) editLine(editingLines, hasChanges, index + 1) { it.copy(startTime = time) } }

private fun moveLine(from: Int, to: Int, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>, selectedLineIndex: MutableIntState) {
    val lines = editingLines.value.toMutableList()
    // Both indices must be in range, so moving the first line up or the last line down changes
    // nothing.
    if (from !in lines.indices || to !in lines.indices) return
    // Remove, then insert: [A, B, C] moved from 2 to 1 becomes [A, B] and then [A, C, B], a swap
    // of neighbours.
    lines.add(to, lines.removeAt(from))
    editingLines.value = lines
    hasChanges.value = true
    // The selection follows the moved line to its new place.
    selectedLineIndex.intValue = to
}

internal fun MoveLineUpHandler(index: Int, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>, selectedLineIndex: MutableIntState): () -> Unit =
    { moveLine(index, index - 1, editingLines, hasChanges, selectedLineIndex) }

internal fun MoveLineDownHandler(index: Int, editingLines: MutableState<List<EditableLrcLine>>, hasChanges: MutableState<Boolean>, selectedLineIndex: MutableIntState): () -> Unit =
    { moveLine(index, index + 1, editingLines, hasChanges, selectedLineIndex) }
