/*
 * Saves changes to an existing API key, then clears the key being edited.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.ApiKeyConfig

suspend fun updateApiKeyAndClose(
    manager: AiConfigManager,
    config: ApiKeyConfig,
    editingApiKey: MutableState<ApiKeyConfig?>,
) {
    manager.updateApiKey(config)
    // Skipped if updateApiKey throws, so the edit state is kept in that case.
    editingApiKey.value = null
}
