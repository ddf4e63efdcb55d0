/*
 * Callback that writes each name it receives into the held state, unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class NameChangeHandler(
    private val nameState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(name: String) {
        nameState.value = name
    }
}
