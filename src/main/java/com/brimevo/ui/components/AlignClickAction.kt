/*
 * Wraps an alignment click callback in a fresh no-argument lambda.
 */
package com.brimevo.ui.components

internal fun AlignClickAction(
    onAlignClick: () -> Unit
): () -> Unit =
    {
        onAlignClick()
    }
