/*
 * Deletes an API key by its id through AiConfigManager, launched in the given scope so the caller
 * returns before the deletion finishes.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.ApiKeyConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteApiKeyAction(
    private val scope: CoroutineScope,
    private val configManager: AiConfigManager
) : (ApiKeyConfig) -> Unit {
  override fun invoke(key: ApiKeyConfig) {
                                    scope.launch { configManager.deleteApiKey(key.id) }
  }
}
