package com.brimevo.core.extension

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Base64
import com.brimevo.core.i18n.Strings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * 扩展模块的存储与管理（单例），模块以 JSON 保存在应用的 files 目录。
 * A module file (.wtamod) is one module in the same JSON; a share code (the text of a module's QR code) is that JSON
 * gzipped and in URL-safe Base64, so that it fits a QR code. Module files are small: they are read and written on
 * the caller's thread, where its toasts show.
 */
class ExtensionManager private constructor(private val context: Context) {
    private val gson = Gson()
    private val prettyGson = GsonBuilder().setPrettyPrinting().create()
    internal val modulesFile = File(context.filesDir, "extension_modules.json")

    /**
     * Saved modules are read once, on the thread that first creates the manager.
     */
    private val _modules = MutableStateFlow(loadModules())
    val modules: StateFlow<List<ExtensionModule>> = _modules.asStateFlow()

    /** 读取已保存的模块；文件缺失或无法解析时为空列表 */
    private fun loadModules(): List<ExtensionModule> = try {
        // An empty file makes fromJson return null, which becomes an empty list.
        gson.fromJson<List<ExtensionModule>>(modulesFile.readText(), object : TypeToken<List<ExtensionModule>>() {}.type) ?: emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    /** 按当前语言重建内置模块；应用没有内置模块，因此只重新读取已保存的模块 */
    fun reloadBuiltInModules() {
        _modules.value = loadModules()
    }

    fun getModule(id: String): ExtensionModule? = _modules.value.find { it.id == id }

    /** Stores [module] as a new one (a new id when its id is taken); returns what was stored. */
    fun addModule(module: ExtensionModule): ExtensionModule {
        // A taken id gets a random UUID, so importing the same module twice keeps both copies.
        val stored = if (getModule(module.id) != null) module.copy(id = UUID.randomUUID().toString()) else module
        change { it + stored }
        return stored
    }

    /** Replaces the stored module of the same id (adds it when there is none). */
    fun updateModule(module: ExtensionModule) {
        change { list -> if (list.any { it.id == module.id }) list.map { if (it.id == module.id) module else it } else list + module }
    }

    fun deleteModule(id: String) = change { list -> list.filterNot { it.id == id } }

    /** Modules run only inside the WebView of a page, which ends with its screen; no other host keeps one running. */
    @Suppress("UNUSED_PARAMETER")
    fun closeRunningHost(id: String) = Unit

    /**
     * Synchronized so that concurrent changes write in order and the file always holds the last
     * list. The whole list is rewritten on each change.
     */
    private fun change(transform: (List<ExtensionModule>) -> List<ExtensionModule>) = synchronized(this) {
        _modules.update(transform)
        modulesFile.writeText(gson.toJson(_modules.value))
    }

    /** The module file's JSON. */
    fun exportModuleJson(module: ExtensionModule): String = prettyGson.toJson(module)

    /** Reads one module from a module file's JSON and stores it; a text that is no module is a failure. */
    fun importModuleJson(json: String): Result<ExtensionModule> = runCatching {
        val obj: JsonObject = try {
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            // Any parse failure or non-object JSON reports the invalid-module message.
            throw IllegalArgumentException(Strings.invalidModuleFile)
        }
        // The only rule is a non-blank string "name"; the other fields are filled by Gson.
        if (obj.get("name")?.takeIf { it.isJsonPrimitive }?.asString.isNullOrBlank()) throw IllegalArgumentException(Strings.invalidModuleFile)
        // Storing through addModule gives the import a new id when its id is taken.
        addModule(gson.fromJson(obj, ExtensionModule::class.java))
    }

    suspend fun importModule(input: InputStream): Result<ExtensionModule> = importModuleJson(input.bufferedReader().readText())

    /** The text of the module's QR code. */
    fun toShareCode(module: ExtensionModule): String {
        // The GZIP stream is closed before reading the bytes, so its trailer is included.
        val bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(gson.toJson(module).toByteArray()) } }
        // URL-safe with no padding or line breaks, so the text fits a QR code as one string.
        return Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    suspend fun importFromShareCode(code: String): Result<ExtensionModule> {
        val json = runCatching {
            // Trimming drops whitespace around a pasted or scanned code. Any Base64 or gzip
            // failure reports the invalid-module message.
            GZIPInputStream(ByteArrayInputStream(Base64.decode(code.trim(), Base64.URL_SAFE))).bufferedReader().readText()
        }.getOrElse { return Result.failure(IllegalArgumentException(Strings.invalidModuleFile)) }
        return importModuleJson(json)
    }

    /** The file name a module is exported under; null for an unknown id. */
    fun getModuleExportFileName(id: String): String? =
        getModule(id)?.let { module -> module.name.replace(Regex("[\\\\/:*?\"<>|]"), "_").ifBlank { "module" } + ".wtamod" }

    suspend fun exportModuleToUri(moduleId: String, uri: Uri): Result<Unit> =
        runCatching {
            val module = getModule(moduleId) ?: throw IllegalArgumentException(Strings.moduleNotFound)
            (context.contentResolver.openOutputStream(uri) ?: throw IllegalStateException(uri.toString()))
                .use { it.write(exportModuleJson(module).toByteArray()) }
        }

    /** Writes the module file into the Downloads folder of the app's storage; the result is its path. */
    suspend fun exportModuleToDownloads(moduleId: String): Result<String> =
        runCatching {
            val module = getModule(moduleId) ?: throw IllegalArgumentException(Strings.moduleNotFound)
            // Falls back to a Downloads folder in internal storage when external files are
            // unavailable.
            val dir = (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS))
                .apply { mkdirs() }
            // The !! holds because the module was just found by the same id.
            File(dir, getModuleExportFileName(moduleId)!!).apply { writeText(exportModuleJson(module)) }.absolutePath
        }

    companion object {
        @Volatile
        private var instance: ExtensionManager? = null

        fun getInstance(context: Context): ExtensionManager =
            instance ?: synchronized(this) { instance ?: ExtensionManager(context.applicationContext).also { instance = it } }
    }
}
