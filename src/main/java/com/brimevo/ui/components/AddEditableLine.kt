/*
 * Appends an empty lyric line stamped with the current playback position, marks the editor as
 * changed and selects that line, writing through the caller's state holders.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal fun addEditableLine(
    currentPositionState: MutableLongState,
    editingLinesState: MutableState<List<EditableLrcLine>>,
    hasChangesState: MutableState<Boolean>,
    selectedLineIndexState: MutableIntState
) {
    val currentPosition by currentPositionState
    var editingLines by editingLinesState
    var hasChanges by hasChangesState
    var selectedLineIndex by selectedLineIndexState

    val newLine = EditableLrcLine(currentPosition, "")
    editingLines = editingLines + newLine
    hasChanges = true
    // The list was already replaced, so three lines become four and index 3 is selected.
    selectedLineIndex = editingLines.size - 1
}
