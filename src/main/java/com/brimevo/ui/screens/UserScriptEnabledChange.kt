/*
 * Callback that passes a toggled checkbox value straight into the user-script enabled state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class UserScriptEnabledChange(
    private val enabled: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        setUserScriptEnabled(enabled, checked)
    }
}
