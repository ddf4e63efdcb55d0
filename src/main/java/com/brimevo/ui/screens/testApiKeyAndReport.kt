/*
 * Tests a key's connection and writes a progress message, then a success or error message, into
 * testResult for display.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ApiKeyConfig

suspend fun testApiKeyAndReport(
    client: AiApiClient,
    config: ApiKeyConfig,
    testResult: MutableState<String>,
) {
    // Set before the suspending call so the testing text shows while the test waits.
    testResult.value = Strings.testing
    val result = client.testConnection(config)
    // On failure the text is ✗ followed by the exception message, which prints as "null" when the
    // message is missing.
    testResult.value =
        if (result.isSuccess) {
            Strings.connectionSuccess
        } else {
            "✗ ${result.exceptionOrNull()?.message}"
        }
}
