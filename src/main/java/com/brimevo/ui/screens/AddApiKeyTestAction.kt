/*
 * Tests a connection with the values now entered in the dialog, without saving them. It builds the
 * config the same way the confirm action does. A coroutine on the given scope then sets the
 * testing flag, shows an interim message, waits for apiClient.testConnection and writes the
 * outcome. AddApiKeyTestButtonContent reads a testing flag to show its spinner.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiFormat
import com.brimevo.data.model.ApiKeyConfig
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * On-click handler for the Add API Key dialog's test button.
 */
internal class AddApiKeyTestAction(
    private val initialConfig: ApiKeyConfig?,
    private val scope: CoroutineScope,
    private val selectedProviderState: MutableState<AiProvider>,
    private val apiKeyState: MutableState<String>,
    private val customBaseUrlState: MutableState<String>,
    private val customModelsEndpointState: MutableState<String>,
    private val customChatEndpointState: MutableState<String>,
    private val selectedApiFormatState: MutableState<ApiFormat>,
    private val aliasState: MutableState<String>,
    private val apiClient: AiApiClient,
    private val isTestingState: MutableState<Boolean>,
    private val testResultState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The id and blank-to-null rules match AddApiKeyConfirmAction, so a test uses the same
        // values that confirm would store.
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

        // invoke returns at once; the flag and the messages are written from inside the launched
        // coroutine.
        scope.launch {
            writeIsTesting(isTestingState, true)
            writeTestResult(testResultState, Strings.testing)

            val result = apiClient.testConnection(config)
            // testConnection returns a Result. Success shows the localized success text; failure
            // shows a cross mark followed by the exception message.
            val resultText = if (result.isSuccess) {
                Strings.connectionSuccess
            } else {
                "✗ ${result.exceptionOrNull()?.message}"
            }
            writeTestResult(testResultState, resultText)
            writeIsTesting(isTestingState, false)
        }
    }
}
