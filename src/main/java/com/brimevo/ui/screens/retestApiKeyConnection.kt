/*
 * Runs the client's connection test for a key and ignores the returned value.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.AiApiClient
import com.brimevo.data.model.ApiKeyConfig

suspend fun retestApiKeyConnection(
    client: AiApiClient,
    config: ApiKeyConfig,
) {
    client.testConnection(config)
}
