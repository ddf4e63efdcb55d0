/*
 * Callable that writes the given Boolean into the splash fill-screen state, replacing its previous
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SplashFillScreenSetter(
    private val splashFillScreen: MutableState<Boolean>
) : (Boolean) -> Unit { override fun invoke(value: Boolean) { splashFillScreen.value = value } }
