/*
 * Binds a row index so edit callbacks need only the new timestamp.
 */
package com.brimevo.ui.components

internal fun EditTimestampAction(
    onEditTimestamp: (Int, Long) -> Unit,
    index: Int
): (Long) -> Unit =
    {
        onEditTimestamp(index, it)
    }
