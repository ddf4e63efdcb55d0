/*
 * Callable that writes the given Boolean into the splash enabled state, replacing its previous
 * value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SplashEnabledSetter(
    private val splashEnabled: MutableState<Boolean>
) : (Boolean) -> Unit { override fun invoke(value: Boolean) { splashEnabled.value = value } }
