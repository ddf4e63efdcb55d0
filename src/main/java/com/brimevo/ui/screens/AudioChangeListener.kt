/*
 * Stores each toggle value in the enableAudio state, which AudioSwitch reads back as its checked
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 音频变化监听器
 */
internal class AudioChangeListener(
    private val enableAudio: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { enableAudio.value = value }
}
