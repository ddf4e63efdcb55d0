/*
 * Saves a new API key through the manager, then closes the add-key dialog.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.ApiKeyConfig

suspend fun addApiKeyAndClose(
    manager: AiConfigManager,
    config: ApiKeyConfig,
    showAddApiKeyDialog: MutableState<Boolean>,
) {
    manager.addApiKey(config)
    // Runs only after addApiKey returns; if that call throws, the dialog stays open.
    showAddApiKeyDialog.value = false
}
