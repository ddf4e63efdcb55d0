/*
 * Calls the client's connection test for a key and discards its outcome.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.AiApiClient
import com.brimevo.data.model.ApiKeyConfig

suspend fun testApiKeyConnection(
    client: AiApiClient,
    config: ApiKeyConfig,
) {
    client.testConnection(config)
}
