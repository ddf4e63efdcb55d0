/*
 * Pairs one lyric line's text with the time it starts.
 */
package com.brimevo.ui.components

data class EditableLrcLine(
    val startTime: Long,
    val text: String
)
