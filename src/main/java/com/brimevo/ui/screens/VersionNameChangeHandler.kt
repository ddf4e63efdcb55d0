/*
 * Callback that writes each version name it receives into the held state, replacing the old value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class VersionNameChangeHandler(
    private val versionNameState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(versionName: String) {
        versionNameState.value = versionName
    }
}
