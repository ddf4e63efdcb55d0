package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Callable that writes the given Boolean into the splash landscape state, replacing its previous
 * value.
 */
internal class SplashLandscapeSetter(
    private val splashLandscape: MutableState<Boolean>
) : (Boolean) -> Unit { override fun invoke(value: Boolean) { splashLandscape.value = value } }
