package com.brimevo.core.ai.htmlcoding

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

private val Context.htmlCodingDataStore: DataStore<Preferences> by preferencesDataStore(name = "html_coding")

/**
 * HTML 编程的存储：会话、当前会话、对话检查点与代码库以 Gson JSON 存在 DataStore 中，
 * 代码库的文件、图片和导出的项目放在 filesDir/html_coding 下。
 */
class HtmlCodingStorage(context: Context) {
    private val appContext = context.applicationContext
    private val dataStore = appContext.htmlCodingDataStore
    internal val gson = Gson()
    private val baseDir = File(appContext.filesDir, "html_coding")

    val sessionsFlow: Flow<List<HtmlCodingSession>> = SessionsDecodingFlow(dataStore.data, this)
    val currentSessionIdFlow: Flow<String?> = flow { dataStore.data.collect(CurrentSessionIdCollector(this)) }
    val conversationCheckpointsFlow: Flow<List<ConversationCheckpoint>> = dataStore.data.map {
        decode(it[KEY_CHECKPOINTS], CheckpointsFlowTypeToken())
    }
    val codeLibraryFlow: Flow<List<CodeLibraryItem>> = dataStore.data.map {
        decode(it[KEY_CODE_LIBRARY], CodeLibraryFlowTypeToken()).sortedByDescending { item -> item.createdAt }
    }

    private fun <T> decode(json: String?, token: com.google.gson.reflect.TypeToken<List<T>>): List<T> =
        runCatching { gson.fromJson<List<T>>(json ?: "[]", token.type) }.getOrNull() ?: emptyList()

    internal fun getSessions(prefs: Preferences): List<HtmlCodingSession> = decode(prefs[KEY_SESSIONS], GetSessionsTypeToken())
    internal fun getCheckpoints(prefs: Preferences): List<ConversationCheckpoint> = decode(prefs[KEY_CHECKPOINTS], GetCheckpointsTypeToken())
    internal fun getCodeLibrary(prefs: Preferences): List<CodeLibraryItem> = decode(prefs[KEY_CODE_LIBRARY], GetCodeLibraryTypeToken())

    // ---- sessions ----

    /** A new empty session, which becomes the current one. */
    suspend fun createSession(title: String? = null): HtmlCodingSession {
        val session = HtmlCodingSession(title = title)
        dataStore.edit { prefs ->
            prefs[KEY_SESSIONS] = gson.toJson(listOf(session) + getSessions(prefs))
            setCurrentSessionPreference(prefs, session.id)
        }
        return session
    }

    suspend fun getSession(id: String): HtmlCodingSession? = getSessions(dataStore.data.first()).firstOrNull { it.id == id }

    /** Inserts or replaces the session by id. */
    suspend fun saveSession(session: HtmlCodingSession) {
        dataStore.edit { prefs ->
            val sessions = getSessions(prefs)
            prefs[KEY_SESSIONS] = gson.toJson(
                if (sessions.any { it.id == session.id }) sessions.map { if (it.id == session.id) session else it } else listOf(session) + sessions
            )
        }
    }

    suspend fun updateSession(session: HtmlCodingSession) = saveSession(session)

    /** Deletes the session with its checkpoints and project files; the library keeps its items. */
    suspend fun deleteSession(id: String) {
        dataStore.edit { prefs ->
            val sessions = getSessions(prefs).filter { it.id != id }
            prefs[KEY_SESSIONS] = gson.toJson(sessions)
            prefs[KEY_CHECKPOINTS] = gson.toJson(getCheckpoints(prefs).filter { it.sessionId != id })
            if (prefs[KEY_CURRENT_SESSION_ID] == id) {
                sessions.firstOrNull()?.let { setCurrentSessionPreference(prefs, it.id) } ?: prefs.remove(KEY_CURRENT_SESSION_ID)
            }
        }
        File(baseDir, "projects/$id").deleteRecursively()
    }

    suspend fun setCurrentSession(id: String) {
        dataStore.edit { setCurrentSessionPreference(it, id) }
    }

    /**
     * Replaces a user message's text and images and drops the messages after it, so the edited
     * message can be sent again. Null when the session or message is not found.
     */
    suspend fun editUserMessage(sessionId: String, messageId: String, newContent: String, newImages: List<String>): HtmlCodingSession? {
        val session = getSession(sessionId) ?: return null
        val index = session.messages.indexOfFirst { it.id == messageId && it.role == MessageRole.USER }
        if (index < 0) return null
        val edited = session.messages[index].copy(content = newContent, images = newImages, timestamp = System.currentTimeMillis())
        val updated = session.copy(messages = session.messages.take(index) + edited, updatedAt = System.currentTimeMillis())
        saveSession(updated)
        return updated
    }

    // ---- conversation checkpoints ----

    /** Saves the session's messages, config and library items; a session keeps at most 10, the oldest goes. */
    suspend fun createConversationCheckpoint(sessionId: String, name: String): ConversationCheckpoint? {
        var created: ConversationCheckpoint? = null
        dataStore.edit { prefs ->
            val session = getSessions(prefs).firstOrNull { it.id == sessionId } ?: return@edit
            val checkpoint = ConversationCheckpoint(
                sessionId = sessionId, name = name, messages = session.messages, config = session.config,
                codeLibraryIds = getCodeLibrary(prefs).filter { it.sessionId == sessionId }.map { it.id }
            )
            addConversationCheckpoint(prefs, checkpoint, sessionId)
            syncCheckpointIds(prefs, sessionId)
            created = checkpoint
        }
        return created
    }

    suspend fun createCheckpoint(sessionId: String, name: String) = createConversationCheckpoint(sessionId, name)

    /** The session's checkpoints, newest first. */
    suspend fun getSessionCheckpoints(sessionId: String): List<ConversationCheckpoint> =
        getCheckpoints(dataStore.data.first()).filter { it.sessionId == sessionId }.sortedWith(TimestampDescendingComparator())

    /** Restores the session to the checkpoint; null when the checkpoint or its session is gone. */
    suspend fun rollbackToConversationCheckpoint(checkpointId: String): HtmlCodingSession? {
        var sessionId: String? = null
        dataStore.edit { prefs ->
            val checkpoint = getCheckpoints(prefs).firstOrNull { it.id == checkpointId } ?: return@edit
            if (getSessions(prefs).none { it.id == checkpoint.sessionId }) return@edit
            rollbackToConversationCheckpoint(prefs, checkpoint)
            sessionId = checkpoint.sessionId
        }
        return sessionId?.let { getSession(it) }
    }

    suspend fun rollbackToCheckpoint(sessionId: String, checkpointId: String): HtmlCodingSession? =
        if (getSessionCheckpoints(sessionId).any { it.id == checkpointId }) rollbackToConversationCheckpoint(checkpointId) else null

    suspend fun deleteConversationCheckpoint(id: String) {
        dataStore.edit { prefs ->
            val checkpoints = getCheckpoints(prefs)
            val old = checkpoints.firstOrNull { it.id == id } ?: return@edit
            prefs[KEY_CHECKPOINTS] = gson.toJson(checkpoints.filterNot(SameCheckpointId(old)))
            syncCheckpointIds(prefs, old.sessionId)
        }
    }

    suspend fun deleteCheckpoint(sessionId: String, checkpointId: String) = deleteConversationCheckpoint(checkpointId)

    /** Writes the ids of the session's stored checkpoints into session.checkpoints. */
    private fun syncCheckpointIds(prefs: androidx.datastore.preferences.core.MutablePreferences, sessionId: String) {
        val ids = getCheckpoints(prefs).filter { it.sessionId == sessionId }.sortedWith(TimestampDescendingComparator()).map { it.id }
        prefs[KEY_SESSIONS] = gson.toJson(getSessions(prefs).map { if (it.id == sessionId) it.copy(checkpoints = ids) else it })
    }

    // ---- code library ----

    private fun libraryDir(itemId: String) = File(baseDir, "library/$itemId")

    /** Stores the files of a reply as a library item (files under the library folder). */
    suspend fun addToCodeLibrary(sessionId: String, messageId: String, userPrompt: String, files: List<ProjectFile>): CodeLibraryItem {
        val item = CodeLibraryItem(
            sessionId = sessionId, messageId = messageId, userPrompt = userPrompt, files = files,
            title = userPrompt.lineSequence().firstOrNull { it.isNotBlank() }?.trim()?.take(40) ?: files.firstOrNull()?.name.orEmpty()
        )
        val dir = libraryDir(item.id)
        files.forEach { File(dir, it.name).apply { parentFile?.mkdirs() }.writeText(it.content) }
        dataStore.edit { prefs -> prefs[KEY_CODE_LIBRARY] = gson.toJson(getCodeLibrary(prefs) + item) }
        return item
    }

    suspend fun getCodeLibrary(): List<CodeLibraryItem> = codeLibraryFlow.first()

    suspend fun deleteCodeLibraryItem(id: String) {
        dataStore.edit { prefs ->
            val library = getCodeLibrary(prefs)
            val item = library.firstOrNull { it.id == id } ?: return@edit
            prefs[KEY_CODE_LIBRARY] = gson.toJson(library.filterNot(SameCodeLibraryItemId(item)))
        }
        deleteCodeLibraryFiles(id)
    }

    suspend fun toggleFavorite(id: String) {
        dataStore.edit { prefs ->
            prefs[KEY_CODE_LIBRARY] = gson.toJson(getCodeLibrary(prefs).map { if (it.id == id) it.copy(isFavorite = !it.isFavorite) else it })
        }
    }

    internal fun deleteCodeLibraryFiles(itemId: String) {
        libraryDir(itemId).deleteRecursively()
    }

    /** The item's index.html, else its first HTML file. */
    fun getCodeLibraryPreviewFile(id: String): File? {
        val files = libraryDir(id).walkTopDown().filter { it.isFile }.toList()
        return files.firstOrNull { it.name == "index.html" } ?: files.firstOrNull { ProjectFileType.fromName(it.name) == ProjectFileType.HTML }
    }

    /** Copies the item's files into project_library/<name>; the folder is returned. */
    fun exportToProjectLibrary(item: CodeLibraryItem, name: String): Result<File> = runCatching {
        val source = libraryDir(item.id)
        require(source.isDirectory) { "No files" }
        val folder = File(baseDir, "project_library").uniqueChild(name.ifBlank { item.id }.replace(Regex("[\\\\/:*?\"<>|]"), "_"))
        source.copyRecursively(folder)
        folder
    }

    /** Writes the files to the target folder (in a new sub folder when asked); the folder is returned. */
    fun saveProject(config: SaveConfig, files: List<ProjectFile>): Result<File> = runCatching {
        val target = File(config.targetDir).let { if (config.createSubfolder) it.uniqueChild(config.projectName.ifBlank { "project" }) else it }
        target.mkdirs()
        files.filter { !config.includeModifiedOnly || it.isModified }.forEach { File(target, it.name).apply { parentFile?.mkdirs() }.writeText(it.content) }
        target
    }

    private fun File.uniqueChild(name: String): File =
        generateSequence(1) { it + 1 }.map { if (it == 1) File(this, name) else File(this, "${name}_$it") }.first { !it.exists() }

    /** Folder for the images attached to messages. */
    fun getImagesDir(): File = File(baseDir, "images").apply { mkdirs() }

    companion object {
        internal val KEY_SESSIONS = stringPreferencesKey("sessions")
        internal val KEY_CURRENT_SESSION_ID = stringPreferencesKey("current_session_id")
        internal val KEY_CHECKPOINTS = stringPreferencesKey("conversation_checkpoints")
        internal val KEY_CODE_LIBRARY = stringPreferencesKey("code_library")
    }
}
