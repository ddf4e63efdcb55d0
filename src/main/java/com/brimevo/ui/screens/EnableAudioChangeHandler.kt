/*
 * Callback that writes each Boolean it receives into the wrapped enableAudio state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class EnableAudioChangeHandler(private val enableAudio: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        enableAudio.value = value
    }
}
