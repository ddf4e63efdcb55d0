/*
 * Binds a row index into a no-argument line-selection callback.
 */
package com.brimevo.ui.components

internal fun SelectLineAction(
    onSelectLine: (Int) -> Unit,
    index: Int
): () -> Unit =
    {
        onSelectLine(index)
    }
