/*
 * Callable that stores the given Int as splash duration unchanged; zero or negative values pass
 * through as is.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableIntState

internal class SplashDurationSetter(
    private val splashDuration: MutableIntState
) : (Int) -> Unit { override fun invoke(value: Int) { splashDuration.intValue = value } }
