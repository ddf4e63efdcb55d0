/*
 * Exposes a SplashOrientation callback that writes each chosen value into the shared orientation
 * state held by the caller.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.SplashOrientation

internal class OrientationSetter(
    private val orientation: MutableState<SplashOrientation>
) : (SplashOrientation) -> Unit {
    override fun invoke(value: SplashOrientation) {
        orientation.value = value
    }
}
