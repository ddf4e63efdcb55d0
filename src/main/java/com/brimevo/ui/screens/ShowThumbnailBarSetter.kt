/*
 * Exposes a Boolean callback that writes each passed value into the shared showThumbnailBar state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowThumbnailBarSetter(
    private val showThumbnailBar: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        showThumbnailBar.value = value
    }
}
