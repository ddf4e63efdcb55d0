/*
 * Launches a connection test for an API key in the given scope, returning immediately; the result
 * of testConnection is not read here.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.AiApiClient
import com.brimevo.data.model.ApiKeyConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TestApiKeyAction(
    private val scope: CoroutineScope,
    private val apiClient: AiApiClient,
) : (ApiKeyConfig) -> Unit {
  override fun invoke(key: ApiKeyConfig) {
                scope.launch {
                    apiClient.testConnection(key)
  }
}
}
