/*
 * Fills the AI settings list with three items: the API key section, the saved model section and a
 * 16 dp spacer. Its clicks either set the shared dialog and editing states passed in, or launch
 * suspend calls on the config manager and API client in the given scope. Test outcomes are kept
 * per key id in the shared results map.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Because it is a Function1 over LazyListScope, an instance can be passed wherever a list-content
 * lambda is expected.
 */
internal class AiSettingsScreenLazyContent(
    private val apiKeys: State<List<ApiKeyConfig>>,
    private val showAddApiKeyDialog: MutableState<Boolean>,
    private val editingApiKey: MutableState<ApiKeyConfig?>,
    private val scope: CoroutineScope,
    private val configManager: AiConfigManager,
    private val apiClient: AiApiClient,
    private val savedModels: State<List<SavedModel>>,
    private val selectedApiKey: MutableState<ApiKeyConfig?>,
    private val showAddModelDialog: MutableState<Boolean>,
    private val editingModel: MutableState<SavedModel?>,
    private val testResults: MutableMap<String, MutableState<String>>,
) : Function1<LazyListScope, Unit> {
    /**
     * The map entry for a key is created with an empty message the first time that key is tested.
     * Later tests reuse that same state.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            // Reading the state inside the item means the item recomposes when the key list
            // changes.
            val keysList: List<ApiKeyConfig> = apiKeys.value
            ApiKeysSection(keysList, {
                showAddApiKeyDialog.value = true
            }, { config: ApiKeyConfig ->
                editingApiKey.value = config
            }, { config: ApiKeyConfig ->
                scope.launch {
                    // Deletion is a suspend call, so it runs in the scope rather than blocking the
                    // click handler.
                    configManager.deleteApiKey(config.id)
                }
            }, { config: ApiKeyConfig ->
                // Each key shows the outcome of its own last test.
                launchApiKeyTest(scope, apiClient, config, testResults.getOrPut(config.id) { mutableStateOf("") })()
            }, testResults)
        }
        listScope.item {
            val modelsList: List<SavedModel> = savedModels.value
            val keysList: List<ApiKeyConfig> = apiKeys.value
            SavedModelsSection(modelsList, keysList, {
                // A model can only be added once at least one API key exists
                if (apiKeys.value.isNotEmpty()) {
                    // The key check reads the state at click time. With no keys, neither state
                    // changes and the click has no effect.
                    selectedApiKey.value = null
                    showAddModelDialog.value = true
                }
            }, { model: SavedModel ->
                editingModel.value = model
            }, { model: SavedModel ->
                scope.launch {
                    configManager.deleteSavedModel(model.id)
                }
            }, { model: SavedModel ->
                scope.launch {
                    // Only the model id is sent. The config manager decides which model stops
                    // being the default.
                    configManager.setDefaultModel(model.id)
                }
            })
        }
        listScope.item {
            // Adds trailing space below the last section.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
