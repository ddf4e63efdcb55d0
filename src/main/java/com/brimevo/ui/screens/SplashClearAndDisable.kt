/*
 * Turns the splash off by clearing the stored splash path to null and setting the enabled flag to
 * false, both in one call.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class SplashClearAndDisable(
    private val splashPath: MutableState<String?>,
    private val splashEnabled: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        splashPath.value = null
        splashEnabled.value = false
    }
}
