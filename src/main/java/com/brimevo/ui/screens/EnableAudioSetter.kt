/*
 * Exposes a Boolean callback that writes each passed value into the shared enableAudio state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class EnableAudioSetter(
    private val enableAudio: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        enableAudio.value = value
    }
}
