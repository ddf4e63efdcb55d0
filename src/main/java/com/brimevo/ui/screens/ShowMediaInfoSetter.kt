/*
 * Exposes a Boolean callback that writes each passed value into the shared showMediaInfo state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowMediaInfoSetter(
    private val showMediaInfo: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        showMediaInfo.value = value
    }
}
