/*
 * Builds a change callback that writes each new checked value straight into the shared
 * agreedState.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal fun GradientAgreedChange(
    agreedState: MutableState<Boolean>
): (Boolean) -> Unit =
    { checked: Boolean -> agreedState.value = checked }
