/*
 * Builds a change callback that stores the new value in neverShowState first, then forwards it to
 * onNeverShowChecked when that callback is non-null.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal fun FestiveNeverShowChange(
    onNeverShowChecked: ((Boolean) -> Unit)?,
    neverShowState: MutableState<Boolean>
): (Boolean) -> Unit =
    { checked: Boolean ->
        neverShowState.value = checked
        onNeverShowChecked?.invoke(checked)
    }
