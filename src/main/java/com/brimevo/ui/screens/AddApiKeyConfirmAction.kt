/*
 * Builds an ApiKeyConfig from the dialog's state holders when confirm is clicked and passes it to
 * onConfirm. Values are read at click time, not at construction, so the config holds the latest
 * edits.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiFormat
import com.brimevo.data.model.ApiKeyConfig
import java.util.UUID

/**
 * On-click handler for the Add API Key dialog's confirm button: reads the
 * current dialog state, assembles the [ApiKeyConfig], and passes it to
 * [onConfirm].
 */
internal class AddApiKeyConfirmAction(
    private val initialConfig: ApiKeyConfig?,
    private val onConfirm: (ApiKeyConfig) -> Unit,
    private val selectedProviderState: MutableState<AiProvider>,
    private val apiKeyState: MutableState<String>,
    private val customBaseUrlState: MutableState<String>,
    private val customModelsEndpointState: MutableState<String>,
    private val customChatEndpointState: MutableState<String>,
    private val selectedApiFormatState: MutableState<ApiFormat>,
    private val aliasState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Editing keeps the existing id when initialConfig is non-null; adding gets a random UUID.
        // Blank optional fields become null, so an alias of "  " is stored as null. The API key is
        // passed as read, even when blank.
        val config = ApiKeyConfig(
            id = initialConfig?.id ?: UUID.randomUUID().toString(),
            provider = readProvider(selectedProviderState),
            apiKey = readApiKey(apiKeyState),
            customBaseUrl = readCustomBaseUrl(customBaseUrlState).takeIf { it.isNotBlank() },
            customModelsEndpoint = readCustomModelsEndpoint(customModelsEndpointState).takeIf { it.isNotBlank() },
            customChatEndpoint = readCustomChatEndpoint(customChatEndpointState).takeIf { it.isNotBlank() },
            apiFormat = readApiFormat(selectedApiFormatState),
            alias = readAlias(aliasState).takeIf { it.isNotBlank() }
        )
        onConfirm(config)
    }
}
