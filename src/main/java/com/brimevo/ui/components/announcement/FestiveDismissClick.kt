/*
 * Builds a dismiss handler that calls onDismiss only while agreedState is true; otherwise the
 * click does nothing.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal fun FestiveDismissClick(
    onDismiss: () -> Unit,
    agreedState: MutableState<Boolean>
): () -> Unit =
    {
        if (agreedState.value) onDismiss()
    }
