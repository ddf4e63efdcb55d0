/*
 * Builds the three-step manual LRC timing dialog, along with the row and label pieces it uses. The
 * lyrics live as two parallel lists, lyricLines and timestamps: index i of each describes one
 * line, and a timestamp of 0 means the line is unaligned. Step 1 rebuilds both lists from the
 * pasted text. Step 2 stamps, clears or re-picks entries through onEditTimestamp and
 * currentAlignIndex. Step 3 turns them into time-sorted LrcLines with buildLrcData for playback
 * and saving. Steps 2 and 3 share one player, one position and one LazyListState.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import com.brimevo.data.model.LrcLine
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.launch

/** The aligned lines (a timestamp above 0) of [lyricLines] at their [timestamps], in time order. */
internal fun buildLrcData(lyricLines: MutableState<List<String>>, timestamps: MutableState<List<Long>>) = LrcData(
    lyricLines.value.mapIndexedNotNull { i, text -> timestamps.value.getOrElse(i) { 0L }.takeIf { it > 0 }?.let { LrcLine(it, text) } }
        .sortedBy { it.startTime }
)

/** A line in the tapping step: its time (or the unaligned mark) and text; the current line is highlighted. */
@Composable
internal fun LazyItemScope.AlignmentLineItem(
    index: Int,
    line: String,
    timestamp: Long,
    isAligned: Boolean,
    isCurrent: Boolean,
    formatTime: (Long) -> String,
    onSelect: () -> Unit,
    onEdit: (Long) -> Unit,
) {
    // The click handler sits before the padding, so taps anywhere in the padded row select it. The
    // current row gets the primary-container background.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (isCurrent) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface, MaterialTheme.shapes.small)
            .clickable(onClick = onSelect).padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rows are numbered from 1 for display, while index itself stays 0-based.
        Text("${index + 1}", style = MaterialTheme.typography.labelSmall)
        AlignmentLineItemLabel(isAligned, formatTime, timestamp)
        // Weight 1 gives the text the space left after the number, time label and button, and long
        // lines are cut with an ellipsis.
        Text(line, modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Only stamped lines get the re-tap button. It passes 0L, the value buildLrcData drops as
        // unaligned, so the line returns to the unstamped state.
        if (isAligned) IconButton(onClick = { onEdit(0L) }) { RetapIconContent(timestamp) }
    }
}

/** A button's icon and label. */
@Composable
private fun IconLabel(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, iconFirst: Boolean = true) {
    // With iconFirst the order is icon, gap, label. Without it the order is label, gap, icon, so a
    // forward arrow can trail the text.
    if (iconFirst) Icon(icon, null, Modifier.size(18.dp))
    if (iconFirst) Spacer(Modifier.width(8.dp))
    Text(label)
    if (!iconFirst) Spacer(Modifier.width(8.dp))
    if (!iconFirst) Icon(icon, null, Modifier.size(18.dp))
}

/**
 * Times lyrics by tapping while the track plays: 1. the lyric lines are pasted, 2. each tap stamps the playing
 * position on the current line (undo, re-tap, or pick another line), 3. the timed lines play back, then Save LRC
 * stores them beside the track and hands them to [onSave].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManualLrcAligner(bgm: BgmItem, onDismiss: () -> Unit, onSave: (LrcData) -> Unit) {
    // The context is captured here because SaveLrcAction needs it outside composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Steps run from 1 to 3, and the when below sends any value other than 1 or 2 to the preview
    // step.
    val currentStep = remember { mutableIntStateOf(1) }
    // The field starts with the track's existing lyric texts, one per line, or empty when it has
    // none, which keeps Next disabled until text is entered.
    val lyricsText = remember { mutableStateOf(bgm.lrcData?.lines.orEmpty().joinToString("\n") { it.text }) }
    val lyricLines = remember { mutableStateOf(emptyList<String>()) }
    // Each entry pairs with lyricLines at the same index, and 0 marks a line not yet stamped.
    val timestamps = remember { mutableStateOf(emptyList<Long>()) }
    // This is the next line a tap will stamp. It reaches lyricLines.size once the last line is
    // stamped, and then taps do nothing.
    val currentAlignIndex = remember { mutableIntStateOf(0) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    val listState = rememberLazyListState()
    TrackPlayback(bgm, mediaPlayer, isPlaying, currentPosition, duration)
    // The list is replaced with an edited copy rather than changed in place, so the state sees a
    // new value and recomposes. Indices outside the list are ignored.
    val onEditTimestamp: (Int, Long) -> Unit = { i, time ->
        if (i in timestamps.value.indices) timestamps.value = timestamps.value.toMutableList().apply { this[i] = time }
    }
    // For example, with index 2 and the player at 12,340 ms, timestamps[2] becomes 12340, the
    // index moves to 3, and the list scrolls toward row 3.
    val onAlignClick = {
        val i = currentAlignIndex.intValue
        if (i in lyricLines.value.indices) {
            // The player's live position is preferred. The last stored position is used only when
            // no player exists.
            onEditTimestamp(i, mediaPlayer.value?.currentPosition?.toLong() ?: currentPosition.longValue)
            currentAlignIndex.intValue = i + 1
            // Scrolling suspends, so it runs in the composition's coroutine scope instead of
            // inside the click handler.
            scope.launch { listState.scrollToNewLine(i + 1) }
        }
    }
    // The flag flips only when a player exists. The trailing Unit fixes the lambda's type as () ->
    // Unit for the onClick slots.
    val togglePlay = {
        mediaPlayer.value?.let { mp -> if (isPlaying.value) mp.pause() else mp.start(); isPlaying.value = !isPlaying.value }
        Unit
    }
    // Outside dismissal runs the player's release-on-dispose handle before onDismiss.
    // usePlatformDefaultWidth = false lets the Surface fill the screen.
    Dialog(onDismissRequest = { ReleaseMediaPlayerOnDispose(mediaPlayer).dispose(); onDismiss() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                TopAppBar(
                    title = { Text(Strings.manualAlign) },
                    navigationIcon = { DismissButton(onDismiss, mediaPlayer) },
                    actions = { StepIndicators(currentStep) },
                )
                // Weight 1 gives the step content all the height below the top bar.
                Column(modifier = Modifier.weight(1f).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    when (currentStep.intValue) {
                        1 -> {
                            OutlinedTextField(
                                value = lyricsText.value,
                                onValueChange = { lyricsText.value = it },
                                label = { Text(Strings.pasteLyrics) },
                                modifier = Modifier.fillMaxWidth().weight(1f),
                            )
                            // For example, the text "a\n\n  b " becomes lines ["a", "b"] with
                            // timestamps [0, 0]. Returning to step 1 and pressing Next again
                            // discards all stamps.
                            Button(
                                onClick = {
                                    lyricLines.value = lyricsText.value.lines().map { it.trim() }.filter { it.isNotEmpty() }
                                    timestamps.value = List(lyricLines.value.size) { 0L }
                                    currentAlignIndex.intValue = 0
                                    StepTwoAction(currentStep)()
                                },
                                enabled = lyricsText.value.isNotBlank(),
                                modifier = Modifier.align(Alignment.End),
                            ) { IconLabel(Icons.AutoMirrored.Filled.ArrowForward, Strings.nextStep, iconFirst = false) }
                        }
                        2 -> {
                            Text(Strings.tapToAlignHint, style = MaterialTheme.typography.bodySmall)
                            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = listState) {
                                val lines = lyricLines.value
                                // Keys combine index and text, so repeated lyric lines such as two
                                // "la" rows still get distinct keys. Tapping a row makes it the
                                // next one to stamp.
                                items(lines.size, key = { ItemsIndexedKey({ i, line -> "$i:$line" }, lines, it) }, contentType = { ItemsIndexedContentType(lines, it) }) { index ->
                                    ItemsIndexedItem(index, lines, timestamps.value, currentAlignIndex.intValue, LrcTimeFormatter, { currentAlignIndex.intValue = it }, onEditTimestamp)
                                }
                            }
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                IconButton(onClick = togglePlay) { PlayPauseIconContent(isPlaying.value) }
                                Text(LrcTimeFormatter(currentPosition.longValue), style = MaterialTheme.typography.bodySmall)
                                // This uses the same 0-to-1 fraction as the preview dialog and
                                // gives 0 while the duration is still 0.
                                Slider(
                                    value = if (duration.longValue > 0) currentPosition.longValue.toFloat() / duration.longValue else 0f,
                                    onValueChange = SeekPositionChange(duration, mediaPlayer, currentPosition),
                                    modifier = Modifier.weight(1f),
                                )
                            }
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                // Undo needs at least one earlier line, because index 0 has
                                // nothing before it.
                                val canUndo = currentAlignIndex.intValue > 0
                                IconButton(onClick = {
                                    if (canUndo) {
                                        // The index steps back first, so the clear below hits the
                                        // line that was stamped last. For example, index 3 becomes
                                        // 2 and timestamps[2] becomes 0.
                                        currentAlignIndex.intValue -= 1
                                        onEditTimestamp(currentAlignIndex.intValue, 0L)
                                    }
                                }, enabled = canUndo) { UndoIconContent(canUndo) }
                                Button(onClick = AlignClickAction(onAlignClick), modifier = Modifier.weight(1f)) { IconLabel(Icons.Default.TouchApp, Strings.tapToAlign) }
                                // The action is given the index as read in this composition, and
                                // it is rebuilt whenever that index changes.
                                IconButton(onClick = ResetTimestampAction(onEditTimestamp, currentAlignIndex.intValue)) {
                                    // getOrElse gives 0 once every line is stamped and the index
                                    // equals the list size.
                                    RetapIconContent(timestamps.value.getOrElse(currentAlignIndex.intValue) { 0L })
                                }
                            }
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                OutlinedButton(onClick = { currentStep.intValue = 1 }) { IconLabel(Icons.Default.Edit, Strings.editLyrics) }
                                // Preview needs at least one stamped line, because buildLrcData
                                // drops all the others.
                                Button(onClick = { currentStep.intValue = 3 }, enabled = timestamps.value.any { it > 0 }) { IconLabel(Icons.Default.Subtitles, Strings.previewLyrics) }
                            }
                        }
                        else -> {
                            // Both lists are replaced on every edit, so any change yields new keys
                            // and a rebuilt preview. For example, stamps [5000, 0, 2000] give the
                            // third line, then the first.
                            val preview = remember(lyricLines.value, timestamps.value) { buildLrcData(lyricLines, timestamps).lines }
                            val previewIndex = remember { mutableIntStateOf(-1) }
                            // previewIndex is recomputed from the sorted start times on each
                            // position change, just as in LrcPreviewDialog.
                            previewIndex.intValue = lineIndexAt(preview.map { it.startTime }, currentPosition.longValue)
                            // The scroll runs once per line change and uses the same listState as
                            // step 2's list.
                            LaunchedEffect(previewIndex.intValue) { if (previewIndex.intValue >= 0) scrollToPreviewItem(listState, previewIndex.intValue) }
                            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = listState) {
                                items(preview.size, contentType = PreviewLyricContentType(preview)) { index ->
                                    PreviewLyricItem(index, preview, previewIndex)
                                }
                            }
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                                OutlinedButton(onClick = { currentStep.intValue = 2 }) { IconLabel(Icons.AutoMirrored.Filled.ArrowBack, Strings.backToModify) }
                                IconButton(onClick = togglePlay) { PlayPauseIcon(isPlaying.value) }
                                Button(onClick = SaveLrcAction(scope, onSave, lyricLines, timestamps, context, bgm, mediaPlayer)) { IconLabel(Icons.Default.Save, Strings.saveLrc) }
                            }
                        }
                    }
                }
            }
        }
    }
}

// The aligner's composable lambdas that ManualLrcAlignerSingletons wraps (the title, the lyrics field's
// label, the hint, and the tap, edit and preview buttons' contents). That object's initializer casts them to
// Function2/Function3, which Compose's lambda class does not implement at run time, so the dialog draws its own.
internal class ManualLrcAlignerTitle { companion object { val INSTANCE: @Composable () -> Unit = { Text(Strings.manualAlign) } } }
internal class PasteLyricsLabel { companion object { val INSTANCE: @Composable () -> Unit = { Text(Strings.pasteLyrics) } } }
/**
 * Button contents take a RowScope receiver, which is why these three holders differ from the plain
 * label and title holders.
 */
internal class TapToAlignButton {
    companion object { val INSTANCE: @Composable RowScope.() -> Unit = { IconLabel(Icons.Default.TouchApp, Strings.tapToAlign) } }
}
internal class TapToAlignHint { companion object { val INSTANCE: @Composable () -> Unit = { Text(Strings.tapToAlignHint) } } }
internal class EditLyricsButton {
    companion object { val INSTANCE: @Composable RowScope.() -> Unit = { IconLabel(Icons.Default.Edit, Strings.editLyrics) } }
}
internal class PreviewLyricsButton {
    companion object { val INSTANCE: @Composable RowScope.() -> Unit = { IconLabel(Icons.Default.Subtitles, Strings.previewLyrics) } }
}
