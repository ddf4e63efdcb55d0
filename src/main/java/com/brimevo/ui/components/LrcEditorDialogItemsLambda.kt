package com.brimevo.ui.components

import android.media.MediaPlayer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** Fills the lyric list with one row per editable line, followed by a trailing item. */
internal class LrcEditorDialogItemsLambda(
    private val editingLinesDelegate: MutableState<List<EditableLrcLine>>,
    private val currentLineIndexDelegate: MutableIntState,
    private val isPlayingDelegate: MutableState<Boolean>,
    private val selectedLineIndexDelegate: MutableIntState,
    private val hasChangesDelegate: MutableState<Boolean>,
    private val currentPositionDelegate: MutableLongState,
    private val mediaPlayerDelegate: MutableState<MediaPlayer?>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Read once so the row count, content types and row content all use the same list.
        val lines = editingLinesOf(editingLinesDelegate)
        // Rows have no key, so they are identified by position and shift when lines are added or
        // removed.
        scope.items(
            count = lines.size,
            key = null,
            contentType = LrcEditorDialogItemsIndexedDefault2(lines),
            itemContent = LrcEditorDialogItemsIndexedDefault3(
                lines,
                currentLineIndexDelegate,
                isPlayingDelegate,
                selectedLineIndexDelegate,
                editingLinesDelegate,
                hasChangesDelegate,
                currentPositionDelegate,
                mediaPlayerDelegate,
            ),
        )
        // This single item is always placed after every lyric row, including when the list is
        // empty.
        scope.item(content = `ComposableSingletons$LrcEditorDialogKt`.`lambda-5`)
    }
}
