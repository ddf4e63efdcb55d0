/*
 * Supplies the body of the LRC editor's LazyColumn. Each call reads the current list of editable
 * lines once and emits one row per line. lrcLineItemContent builds the rows and is handed the
 * shared playback, selection, position and change-tracking states, so a row can act on the player
 * and edit the list. A spacer item follows the last row.
 */
package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Fills the lyric list with one row per editable line, followed by a trailing item. */
internal class LrcEditorLinesContent(
    private val editingLines: MutableState<List<EditableLrcLine>>,
    private val currentLineIndex: MutableIntState,
    private val isPlaying: MutableState<Boolean>,
    private val selectedLineIndex: MutableIntState,
    private val hasChanges: MutableState<Boolean>,
    private val currentPosition: MutableLongState,
    private val mediaPlayer: MutableState<MediaPlayer?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val lines = editingLinesOf(editingLines)
        // With no key, rows are identified by their position, so inserting or deleting a line
        // moves each later line into a different row slot.
        scope.items(
            count = lines.size,
            key = null,
            contentType = lrcLineContentType(lines),
            itemContent = lrcLineItemContent(
                lines,
                currentLineIndex,
                isPlaying,
                selectedLineIndex,
                editingLines,
                hasChanges,
                currentPosition,
                mediaPlayer,
            ),
        )
        // This spacer is item number lines.size, one past the last lyric row.
        scope.item(content = LrcEditorListSingletons.listBottomSpacer)
    }
}
