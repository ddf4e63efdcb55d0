/*
 * Text-field callback that writes each edit of the custom models endpoint into its state through
 * writeCustomModelsEndpoint.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AddApiKeyModelsEndpointChange(
    private val customModelsEndpointState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeCustomModelsEndpoint(customModelsEndpointState, value)
    }
}
