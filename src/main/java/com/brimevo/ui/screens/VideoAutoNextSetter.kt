/*
 * Exposes a Boolean callback that writes each passed value into the shared videoAutoNext state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class VideoAutoNextSetter(
    private val videoAutoNext: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        videoAutoNext.value = value
    }
}
