/*
 * Callback that writes each description it receives into the held state, replacing the previous
 * text.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class DescriptionChangeHandler(
    private val descriptionState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(description: String) {
        descriptionState.value = description
    }
}
