/*
 * Keeps the whole AI settings object as one Gson JSON string under a single preferences key.
 * Readers use settingsFlow and the two flows derived from it. Each change goes through update,
 * which decodes, transforms and re-encodes inside one DataStore edit, so concurrent changes apply
 * one after another. A missing or undecodable value reads as a default AiSettings.
 */
package com.brimevo.core.ai

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.brimevo.data.model.AiSettings
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.aiConfigDataStore: DataStore<Preferences> by preferencesDataStore(name = "ai_config")

/** 保存 AI 设置（API Key 与已保存的模型），以 Gson JSON 存在 DataStore 中 */
class AiConfigManager(context: Context) {
    private val dataStore = context.applicationContext.aiConfigDataStore
    private val gson = Gson()

    // Decode failures give defaults, so a bad stored value never fails the flow.
    val settingsFlow: Flow<AiSettings> = dataStore.data.map { prefs ->
        prefs[KEY_SETTINGS]?.let { runCatching { gson.fromJson(it, AiSettings::class.java) }.getOrNull() } ?: AiSettings()
    }
    val apiKeysFlow: Flow<List<ApiKeyConfig>> = settingsFlow.map { it.apiKeys }
    val savedModelsFlow: Flow<List<SavedModel>> = settingsFlow.map { it.savedModels }

    private suspend fun update(transform: (AiSettings) -> AiSettings) {
        dataStore.edit { prefs ->
            val current = prefs[KEY_SETTINGS]?.let { runCatching { gson.fromJson(it, AiSettings::class.java) }.getOrNull() }
            // If the stored JSON could not be read, the transform starts from defaults and this
            // write replaces it.
            prefs[KEY_SETTINGS] = gson.toJson(transform(current ?: AiSettings()))
        }
    }

    suspend fun addApiKey(config: ApiKeyConfig) = update { it.copy(apiKeys = it.apiKeys + config) }

    // An id that matches no key leaves the list unchanged.
    suspend fun updateApiKey(config: ApiKeyConfig) =
        update { s -> s.copy(apiKeys = s.apiKeys.map { if (it.id == config.id) config else it }) }

    /** Deleting a key also deletes the models saved with it, as they can no longer be called. */
    suspend fun deleteApiKey(id: String) = update { s ->
        val models = s.savedModels.filter { it.apiKeyId != id }
        // The default id survives only if a remaining model still has it; otherwise it becomes
        // null.
        s.copy(
            apiKeys = s.apiKeys.filter { it.id != id },
            savedModels = models,
            defaultModelId = s.defaultModelId?.takeIf { d -> models.any { it.id == d } }
        )
    }

    /** The first saved model becomes the default. */
    suspend fun saveModel(model: SavedModel) = update { s ->
        val first = s.savedModels.isEmpty()
        s.copy(
            savedModels = s.savedModels + model.copy(isDefault = first),
            defaultModelId = if (first) model.id else s.defaultModelId
        )
    }

    suspend fun updateSavedModel(model: SavedModel) = update { s ->
        s.copy(savedModels = s.savedModels.map { if (it.id == model.id) model.copy(isDefault = it.isDefault) else it })
    }

    suspend fun deleteSavedModel(id: String) = update { s ->
        s.copy(
            savedModels = s.savedModels.filter { it.id != id },
            defaultModelId = s.defaultModelId?.takeIf { it != id }
        )
    }

    suspend fun setDefaultModel(id: String) = update { s ->
        s.copy(savedModels = s.savedModels.map { it.copy(isDefault = it.id == id) }, defaultModelId = id)
    }

    companion object {
        private val KEY_SETTINGS = stringPreferencesKey("ai_settings")
    }
}
