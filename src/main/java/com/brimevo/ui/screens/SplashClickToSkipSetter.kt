/*
 * Callable that writes the given Boolean into the click-to-skip state, replacing its previous
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SplashClickToSkipSetter(
    private val splashClickToSkip: MutableState<Boolean>
) : (Boolean) -> Unit { override fun invoke(value: Boolean) { splashClickToSkip.value = value } }
