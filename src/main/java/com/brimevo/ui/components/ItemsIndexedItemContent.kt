/*
 * Draws one row of a lazy list of editable lyric lines by passing the item at an index to
 * LrcLineEditor, along with handlers that write to state the caller owns. Each edit replaces
 * editingLines with a new list and sets hasChanges. Some edits also move selectedLineIndex or
 * currentPosition. Each handler is remembered by index, by line or by both, so a row's callbacks
 * are rebuilt only when those keys change.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ItemsIndexedItemContent(
    private val items: List<EditableLrcLine>,
    private val currentLineIndex: MutableIntState,
    private val isPlaying: MutableState<Boolean>,
    private val selectedLineIndex: MutableIntState,
    private val editingLines: MutableState<List<EditableLrcLine>>,
    private val hasChanges: MutableState<Boolean>,
    private val currentPosition: MutableLongState,
    private val mediaPlayer: MutableState<MediaPlayer?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val line = items[index]
        // A row is marked current only while playing is on, so a paused player at the same index
        // leaves it unmarked.
        val isCurrentItem = index == currentLineIndex.intValue && isPlaying.value
        val isSelectedItem = index == selectedLineIndex.intValue

        LrcLineEditor(
            index = index,
            line = line,
            isCurrentItem = isCurrentItem,
            isSelected = isSelectedItem,
            formatTime = LrcTimeFormatter,
            parseTime = LrcTimeParser,
            onSelect = remember(index) { SelectLineHandler(index, selectedLineIndex) },
            onTextChange = remember(index, line) { UpdateLineTextHandler(index, line, editingLines, hasChanges) },
            onStartTimeChange = remember(index, line) { UpdateLineStartHandler(index, line, editingLines, hasChanges) },
            onEndTimeChange = remember(line, index) { UpdateLineEndHandler(line, index, editingLines, hasChanges) },
            onSetStartToCurrent = remember(index, line) {
                {
                    // The list is copied instead of changed in place, so the state gets a new
                    // value. The captured line replaces the line at index, so a position of 12000
                    // gives that line a start of 12000.
                    editingLines.value = editingLines.value.toMutableList().apply {
                        this[index] = line.copy(startTime = currentPosition.longValue)
                    }
                    hasChanges.value = true
                }
            },
            onSeekTo = remember(line) {
                {
                    // seekTo takes an Int, so startTime is narrowed. With no player, only
                    // currentPosition moves.
                    mediaPlayer.value?.seekTo(line.startTime.toInt())
                    currentPosition.longValue = line.startTime
                }
            },
            onDeleteLine = remember(index) {
                {
                    // Removing index 2 from five lines leaves four, and the later lines shift up
                    // by one. A selection after the removed index is not shifted.
                    editingLines.value = editingLines.value.filterIndexed { i, _ -> i != index }
                    hasChanges.value = true
                    if (selectedLineIndex.intValue == index) {
                        selectedLineIndex.intValue = -1
                    }
                }
            },
            onMoveUp = if (index > 0) remember(index) { MoveLineUpHandler(index, editingLines, hasChanges, selectedLineIndex) } else null,
            onMoveDown = if (index < editingLines.value.size - 1) remember(index) { MoveLineDownHandler(index, editingLines, hasChanges, selectedLineIndex) } else null
        )
    }
}
