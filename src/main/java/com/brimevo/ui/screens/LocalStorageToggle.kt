/*
 * Wraps a Boolean MutableState as a (Boolean) -> Unit callback that stores each value it is given.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class LocalStorageToggle(
    private val enableLocalStorage: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        enableLocalStorage.value = enabled
    }
}
