/*
 * Callable that writes the given Boolean into the splash audio state, replacing its previous
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SplashEnableAudioSetter(
    private val splashEnableAudio: MutableState<Boolean>
) : (Boolean) -> Unit { override fun invoke(value: Boolean) { splashEnableAudio.value = value } }
