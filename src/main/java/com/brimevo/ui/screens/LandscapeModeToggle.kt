/*
 * Wraps a Boolean MutableState as a (Boolean) -> Unit callback that stores each value it is given.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class LandscapeModeToggle(
    private val landscapeMode: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        landscapeMode.value = enabled
    }
}
