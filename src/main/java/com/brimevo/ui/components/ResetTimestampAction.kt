/*
 * Makes a callback that sets the current line's timestamp to 0L.
 */
package com.brimevo.ui.components

internal fun ResetTimestampAction(
    onEditTimestamp: (Int, Long) -> Unit,
    currentAlignIndex: Int
): () -> Unit =
    {
        onEditTimestamp(currentAlignIndex, 0L)
    }
