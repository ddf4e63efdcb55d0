/*
 * Text-field callback that passes each note edit to setNote, unfiltered and untrimmed.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class NoteChange(
    private val note: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        setNote(note,it)
    }
}
