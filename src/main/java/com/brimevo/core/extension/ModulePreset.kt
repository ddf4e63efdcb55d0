package com.brimevo.core.extension

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import java.util.UUID

/** A named set of modules that the edit screen's module card applies at once. */
data class ModulePreset(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val moduleIds: List<String> = emptyList()
)

/** The user's module presets (单例), kept as JSON in the app's files folder. */
class ModulePresetManager private constructor(context: Context) {
    private val gson = Gson()
    private val presetsFile = File(context.filesDir, "module_presets.json")

    /**
     * A missing or unreadable file, bad JSON, or an empty file (which fromJson turns into null)
     * all start with an empty list.
     */
    private val _presets = MutableStateFlow(
        runCatching { gson.fromJson<List<ModulePreset>>(presetsFile.readText(), object : TypeToken<List<ModulePreset>>() {}.type) }
            .getOrNull() ?: emptyList()
    )
    val presets: StateFlow<List<ModulePreset>> = _presets.asStateFlow()

    /** The app brings no modules of its own, so it brings no presets of them either. */
    val builtInPresets: List<ModulePreset> = emptyList()

    /**
     * The name is trimmed and duplicate ids are dropped, keeping the first occurrence. Every call
     * makes a new id, so saving under an existing name adds a second preset.
     */
    fun savePreset(name: String, moduleIds: Collection<String>): ModulePreset =
        ModulePreset(name = name.trim(), moduleIds = moduleIds.distinct()).also { preset -> change { it + preset } }

    fun deletePreset(id: String) = change { list -> list.filterNot { it.id == id } }

    /**
     * The lock keeps each update and its file write together, so the file holds the latest list.
     * If writeText throws, the flow has already changed.
     */
    private fun change(transform: (List<ModulePreset>) -> List<ModulePreset>) = synchronized(this) {
        _presets.update(transform)
        presetsFile.writeText(gson.toJson(_presets.value))
    }

    companion object {
        @Volatile
        private var instance: ModulePresetManager? = null

        /**
         * The application context is kept so that the single instance holds on to no Activity.
         */
        fun getInstance(context: Context): ModulePresetManager =
            instance ?: synchronized(this) { instance ?: ModulePresetManager(context.applicationContext).also { instance = it } }
    }
}
