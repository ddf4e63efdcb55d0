/*
 * Builds the AI settings screen with one section for API keys and one for saved models, both fed
 * by the key and model flows of an AiConfigManager and collected as Compose state on the main
 * dispatcher. The list items come from AiSettingsScreenLazyContent, which receives every state
 * holder of the screen. The dialogs below open and close purely from those holders. Each dialog's
 * confirm callback launches a suspend helper in the screen's main-bound scope and hands it the
 * config manager and the holder that controls its dialog. Test messages live in testResults, keyed
 * by key id, and ApiKeysSection shows the non-empty ones.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevo.core.ai.AiApiClient
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** AI 设置：API Key 列表（添加、编辑、删除、测试）与已保存的模型（添加、编辑、设为默认、删除） */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiSettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The manager and the client are remembered, so one instance of each lives as long as the
    // screen stays in composition rather than one per recomposition.
    val configManager = remember { AiConfigManager(context) }
    val apiClient = remember { AiApiClient() }
    // The lambda supplies the scope's context, so every coroutine launched from it, including the
    // dialog saves below, runs on Dispatchers.Main.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Both lists start empty and stay empty until their flow first emits, so the sections show
    // their empty-state hints until then.
    val apiKeys = configManager.apiKeysFlow.collectAsState(initial = emptyList(), context = Dispatchers.Main)
    val savedModels = configManager.savedModelsFlow.collectAsState(initial = emptyList(), context = Dispatchers.Main)
    // Adding and editing share AddApiKeyDialog: this flag opens it with no key, while a non-null
    // editingApiKey opens it with that key, and dismissing resets the holder to null.
    val showAddApiKeyDialog = remember { mutableStateOf(false) }
    val editingApiKey = remember { mutableStateOf<ApiKeyConfig?>(null) }
    // The chosen key for the model dialog is kept here rather than inside the dialog, so it
    // survives the dialog closing and reopening.
    val selectedApiKey = remember { mutableStateOf<ApiKeyConfig?>(null) }
    val showAddModelDialog = remember { mutableStateOf(false) }
    // A non-null value opens EditModelDialog for that model; dismissing clears it back to null.
    val editingModel = remember { mutableStateOf<SavedModel?>(null) }
    // Maps a key id to its latest test message; a missing entry or an empty string puts no result
    // line under the key.
    val testResults = remember { mutableStateMapOf<String, MutableState<String>>() }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text(Strings.aiSettings) }, navigationIcon = { AiSettingsBackButton(onBack).invoke() })
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The returned function is called with this LazyListScope, so the items it adds land
            // in this LazyColumn; it gets the State objects themselves rather than their current
            // values.
            AiSettingsScreenLazyContent(
                apiKeys, showAddApiKeyDialog, editingApiKey, scope, configManager, apiClient,
                savedModels, selectedApiKey, showAddModelDialog, editingModel, testResults
            ).invoke(this)
        }
    }

    // The dialogs sit outside the Scaffold, so they draw over the whole screen; the save runs in a
    // coroutine launched from the confirm callback, not inside the callback itself.
    if (showAddApiKeyDialog.value) {
        AddApiKeyDialog(null, onDismiss = { showAddApiKeyDialog.value = false }) { config ->
            scope.launch { addApiKeyAndClose(configManager, config, showAddApiKeyDialog) }
        }
    }
    editingApiKey.value?.let { key ->
        AddApiKeyDialog(key, onDismiss = { editingApiKey.value = null }) { config ->
            scope.launch { updateApiKeyAndClose(configManager, config, editingApiKey) }
        }
    }
    if (showAddModelDialog.value) {
        // apiKeys.value is read at composition, so the model dialog offers the keys as last
        // collected from the flow.
        AddModelDialog(apiKeys.value, selectedApiKey, onDismiss = { showAddModelDialog.value = false }) { models ->
            scope.launch { saveModelsAndClose(models, configManager, showAddModelDialog) }
        }
    }
    editingModel.value?.let { model ->
        EditModelDialog(model, onDismiss = { editingModel.value = null }) { updated ->
            scope.launch { updateSavedModelAndClose(configManager, updated, editingModel) }
        }
    }
}

/** A section's title with its add button. */
@Composable
private fun SectionHeader(title: String, addLabel: String, onAdd: () -> Unit, actions: @Composable () -> Unit = {}) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all spare width, which pushes actions and the add button to
        // the row's end.
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        // actions defaults to an empty lambda, so a header without extra controls shows only the
        // title and the add button.
        actions()
        TextButton(onClick = onAdd) {
            Icon(Icons.Default.Add, contentDescription = null)
            Text(addLabel)
        }
    }
}

/** Each key shows its provider, alias, address and format, its last test result, and test, edit and delete buttons. */
@Composable
internal fun ApiKeysSection(
    keys: List<ApiKeyConfig>,
    onAdd: () -> Unit,
    onEdit: (ApiKeyConfig) -> Unit,
    onDelete: (ApiKeyConfig) -> Unit,
    onTest: (ApiKeyConfig) -> Unit,
    testResults: Map<String, MutableState<String>>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader(Strings.apiKeys, Strings.addApiKey, onAdd)
        // The hint and the loop both run; with no keys the loop adds nothing, so only the hint
        // shows.
        if (keys.isEmpty()) Text(Strings.noApiKeys, color = MaterialTheme.colorScheme.onSurfaceVariant)
        keys.forEach { key ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The alias wins when set; with a null alias the provider's display name
                        // titles the card and also starts the line below it.
                        Text(key.alias ?: key.provider.displayName, style = MaterialTheme.typography.titleSmall)
                        Text(
                            "${key.provider.displayName} · ${key.apiFormat.getDisplayName()}",
                            style = MaterialTheme.typography.bodySmall
                        )
                        // A custom base URL, when set, is shown instead of the provider's default
                        // one.
                        Text(
                            key.customBaseUrl ?: key.provider.baseUrl,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // A result line appears only for a key with an entry in testResults whose
                        // text is non-empty.
                        testResults[key.id]?.value?.takeIf { it.isNotEmpty() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                    TextButton(onClick = { onTest(key) }) { Text(Strings.test) }
                    IconButton(onClick = { onEdit(key) }) { Icon(Icons.Default.Edit, Strings.edit) }
                    IconButton(onClick = { onDelete(key) }) { Icon(Icons.Default.Delete, Strings.delete) }
                }
            }
        }
    }
}

/** Models whose key is gone are not listed; a model can be added only once a key exists. */
@Composable
internal fun SavedModelsSection(
    models: List<SavedModel>,
    keys: List<ApiKeyConfig>,
    onAdd: () -> Unit,
    onEdit: (SavedModel) -> Unit,
    onDelete: (SavedModel) -> Unit,
    onSetDefault: (SavedModel) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader(Strings.savedModels, Strings.addModel, onAdd)
        // A missing key takes precedence: with no keys the add-key-first hint shows even when
        // models exist, and all of those models are then skipped below.
        when {
            keys.isEmpty() -> Text(Strings.addApiKeyFirst, color = MaterialTheme.colorScheme.onSurfaceVariant)
            models.isEmpty() -> Text(Strings.noSavedModels, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        models.forEach { model ->
            val key = keys.find { it.id == model.apiKeyId } ?: return@forEach
            SavedModelItem(model, key, onEdit, onDelete, onSetDefault)
        }
    }
}

/**
 * Cards one saved model with its title, default marker, key and model id, capability chips and an
 * overflow menu whose open flag is local to the item.
 */
@Composable
private fun SavedModelItem(
    model: SavedModel,
    key: ApiKeyConfig,
    onEdit: (SavedModel) -> Unit,
    onDelete: (SavedModel) -> Unit,
    onSetDefault: (SavedModel) -> Unit
) {
    val showMenu = remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The model's alias, or its model name when the alias is null, followed by a
                    // marker only on the model flagged isDefault.
                    Text(model.alias ?: model.model.name, style = MaterialTheme.typography.titleSmall)
                    if (model.isDefault) {
                        Text(
                            " · ${Strings.defaultModel}",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                // The key's alias or provider name, then the model's id, tells which key each
                // model is tied to.
                Text("${key.alias ?: key.provider.displayName} / ${model.model.id}", style = MaterialTheme.typography.bodySmall)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) { SavedModelCapabilities(model) }
            }
            Box {
                // Opening, closing and each menu entry are action objects built from showMenu, the
                // callbacks and this model; SavedModelMenuContent also gets showMenu.
                IconButton(onClick = OpenSavedModelMenuAction(showMenu)) { Icon(Icons.Default.MoreVert, Strings.moreOptions) }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = CloseSavedModelMenuAction(showMenu)) {
                    SavedModelMenuContent(
                        SavedModelEditClick(onEdit, model), model, SavedModelSetDefaultClick(onSetDefault, model),
                        SavedModelDeleteClick(onDelete, model), showMenu
                    )
                }
            }
        }
    }
}

/** Texts and icons of a saved model's menu entries. */
internal object SavedModelMenuLabels {
    /**
     * Each label is stored once as a composable lambda value; the icons pass a null content
     * description, so the text alone names each entry.
     */
    val editText: @Composable () -> Unit = { Text(Strings.edit) }
    val editIcon: @Composable () -> Unit = { Icon(Icons.Default.Edit, null) }
    val setDefaultText: @Composable () -> Unit = { Text(Strings.setAsDefault) }
    val setDefaultIcon: @Composable () -> Unit = { Icon(Icons.Default.Star, null) }
    val deleteText: @Composable () -> Unit = { Text(Strings.delete) }
    val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, null) }
}
