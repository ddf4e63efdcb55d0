/*
 * Renders a Switch whose checked value comes from enableAudio. Its AudioChangeListener is
 * remembered, so one instance serves every recomposition, and it writes each toggle back into that
 * state.
 */
package com.brimevo.ui.screens

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 音频开关
 */
internal class AudioSwitch(
    private val enableAudio: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Switch(
            checked = enableAudio.value,
            onCheckedChange = remember { AudioChangeListener(enableAudio) }
        )
    }
}
