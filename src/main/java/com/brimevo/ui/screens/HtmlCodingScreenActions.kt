package com.brimevo.ui.screens

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Environment
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.brimevo.core.ai.AiGenerationService
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.CodeBlock
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.MessageRole
import com.brimevo.core.ai.htmlcoding.ProjectFile
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import com.brimevo.core.ai.htmlcoding.ProjectFileType
import com.brimevo.data.model.HtmlFile
import com.brimevo.data.model.HtmlFileType
import com.brimevo.core.ai.htmlcoding.SessionConfig
import com.brimevo.core.ai.htmlcoding.withDesignRules
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.SavedModel
import com.brimevo.ui.components.htmlcoding.getDefaultFilename
import com.brimevo.ui.htmlpreview.HtmlPreviewActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun writeCurrentSession(currentSession: MutableState<HtmlCodingSession?>, session: HtmlCodingSession?) { currentSession.value = session }
internal fun writeShowConfigSheet(state: MutableState<Boolean>, show: Boolean) { state.value = show }
internal fun writeShowTemplatesSheet(state: MutableState<Boolean>, show: Boolean) { state.value = show }
internal fun writeShowTutorialSheet(state: MutableState<Boolean>, show: Boolean) { state.value = show }
internal fun attachedImages(state: MutableState<List<String>>): List<String> = state.value
internal fun setAttachedImages(state: MutableState<List<String>>, images: List<String>) { state.value = images }
internal fun setFilesPanelExpanded(state: MutableState<Boolean>, expanded: Boolean) { state.value = expanded }

/** The text model: the one set for HTML coding in the AI settings, else the default, else the first. */
internal fun textModelFor(savedModels: List<SavedModel>): SavedModel? =
    savedModels.find { m -> m.capabilityFeatures.values.any { AiFeature.HTML_CODING in it } }
        ?: savedModels.find { it.isDefault } ?: savedModels.firstOrNull()

/**
 * Sends the typed message: an empty input (no text, no image) or a running generation does nothing; without a
 * text model the config sheet opens. The message is stored with the session, and the bound [AiGenerationService]
 * generates the reply, whose events [SendMessageServiceConnection] collects.
 */
internal fun sendMessage(
    scope: CoroutineScope, inputText: MutableState<String>, chatState: MutableState<ChatState>,
    currentSession: MutableState<HtmlCodingSession?>, generatingSessionId: MutableState<String?>, context: Context,
    storage: HtmlCodingStorage, showConfigSheet: MutableState<Boolean>, attachedImages: MutableState<List<String>>,
    savedModels: State<List<SavedModel>>, streamingContent: MutableState<String>, streamingThinking: MutableState<String>,
    eventCollectorJob: MutableState<Job?>, isServiceBound: MutableState<Boolean>,
    currentServiceConnection: MutableState<ServiceConnection?>, projectFileManager: ProjectFileManager,
    currentSessionId: State<String?>, projectFiles: MutableState<List<ProjectFileInfo>>,
) {
    val text = inputText.value.trim()
    // The input is trimmed first, so whitespace alone with no image sends nothing.
    if (text.isEmpty() && attachedImages.value.isEmpty()) return
    // Only one generation runs at a time.
    if (generatingSessionId.value != null) return
    scope.launch {
        // The model is looked up when the coroutine runs, so it uses the latest saved models.
        val textModel = textModelFor(savedModels.value)
        if (textModel == null) {
            writeShowConfigSheet(showConfigSheet, true)
            return@launch
        }
        // With no session shown, a new one is created and shown before the message is added to it.
        val session = currentSession.value ?: storage.createSession().also { currentSession.value = it }
        val userMessage = HtmlCodingMessage(role = MessageRole.USER, content = text, images = attachedImages.value)
        val updated = session.copy(messages = session.messages + userMessage, updatedAt = System.currentTimeMillis())
        // The user's message is stored before the service is bound, so it is kept even if
        // generation never starts.
        storage.updateSession(updated)
        currentSession.value = updated
        // The input and images are cleared only after the message is stored.
        inputText.value = ""
        setAttachedImages(attachedImages, emptyList())
        streamingContent.value = ""
        streamingThinking.value = ""
        // The id is set before the file read, so the button switches to stop and a second send
        // returns early.
        generatingSessionId.value = session.id
        chatState.value = ChatState.Thinking(Strings.htmlCodingThinking)
        // The current index.html is read off the main thread and handed to the run along with the
        // request.
        val currentHtml = withContext(Dispatchers.IO) { projectFileManager.readFile(session.id, "index.html") }
        val connection = SendMessageServiceConnection(
            scope, text, currentHtml, session.config.withDesignRules(), textModel, session.id, isServiceBound, projectFileManager, storage,
            userMessage, updated, context, currentSessionId, chatState, streamingContent, streamingThinking, projectFiles,
            currentSession, generatingSessionId, currentServiceConnection, eventCollectorJob
        )
        // The previous run's collector and binding end before a new run starts.
        eventCollectorJob.value?.cancel()
        currentServiceConnection.value?.takeIf { isServiceBound.value }?.let { runCatching { context.unbindService(it) } }
        // The new binding counts as unbound here. It is recorded before binding so that leaving
        // the screen can reach it.
        isServiceBound.value = false
        currentServiceConnection.value = connection
        // BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(Intent(context, AiGenerationService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
}

/** Stops the running generation: a short binding reaches the service and cancels it. */
internal fun stopGeneration(context: Context) {
    context.bindService(Intent(context, AiGenerationService::class.java), object : ServiceConnection {
        override fun onServiceConnected(name: android.content.ComponentName?, binder: android.os.IBinder?) {
            (binder as? AiGenerationService.LocalBinder)?.getService()?.cancelGeneration()
            // Unbinding right after the cancel keeps this binding from holding the service alive.
            context.unbindService(this)
        }
        override fun onServiceDisconnected(name: android.content.ComponentName?) {}
    }, Context.BIND_AUTO_CREATE)
}

internal fun createNewSession(
    scope: CoroutineScope, storage: HtmlCodingStorage, currentSession: MutableState<HtmlCodingSession?>, showDrawer: MutableState<Boolean>,
) {
    scope.launch {
        writeCurrentSession(currentSession, storage.createSession())
        showDrawer.value = false
    }
}

/** Saves a new config for the session; with no session a new one is made for it. */
internal suspend fun applySessionConfig(
    session: HtmlCodingSession?, newConfig: SessionConfig, storage: HtmlCodingStorage, currentSession: MutableState<HtmlCodingSession?>,
) {
    // With no session, sessionForConfig is given a throwaway state to fill. If it stays null,
    // nothing is saved.
    val target = session ?: mutableStateOf<HtmlCodingSession?>(null).also { sessionForConfig(it, storage, currentSession) }.value ?: return
    updateSessionConfig(target, newConfig, storage, currentSession)
}

/** Saves a code block into the app's Download folder under its file name. */
internal fun downloadCode(scope: CoroutineScope, context: Context, codeBlock: CodeBlock) {
    scope.launch {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                // getExternalFilesDir returns null when shared storage is unavailable, and then
                // the app's internal files folder is used.
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
                dir.mkdirs()
                // A blank or missing file name falls back to a default taken from the language.
                File(dir, codeBlock.filename?.takeIf { it.isNotBlank() } ?: getDefaultFilename(codeBlock.language))
                    .apply { writeText(codeBlock.content) }
            }
        }
        // On failure the toast shows the export-failed text followed by the exception message.
        val text = result.fold({ Strings.htmlCodingSavedTo.replace("%s", it.absolutePath) }, { "${Strings.exportFailed}: ${it.message}" })
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}

/** Opens a code block in [HtmlPreviewActivity]; CSS and JS are wrapped into a page. */
internal fun previewHtml(scope: CoroutineScope, storage: HtmlCodingStorage, context: Context, codeBlock: CodeBlock) {
    // Matching ignores case, and any other language is previewed as it is.
    val html = when (codeBlock.language.lowercase()) {
        "css" -> "<html><head><style>${codeBlock.content}</style></head><body></body></html>"
        "js", "javascript" -> "<html><body><script>${codeBlock.content}</script></body></html>"
        else -> codeBlock.content
    }
    context.startActivity(
        Intent(context, HtmlPreviewActivity::class.java)
            .putExtra(HtmlPreviewActivity.EXTRA_HTML_CONTENT, html)
            .putExtra(HtmlPreviewActivity.EXTRA_TITLE, codeBlock.filename ?: getDefaultFilename(codeBlock.language))
    )
}

/** Hands the session's project files to the create-HTML-app flow; without files it says so. */
internal fun exportAllToHtmlProject(
    scope: CoroutineScope, context: Context, onExportToHtmlProject: ((List<ProjectFile>, String) -> Unit)?,
    storage: HtmlCodingStorage, currentSession: MutableState<HtmlCodingSession?>,
) {
    val session = currentSession.value
    val files = projectFilesOf(session)
    // Nothing is exported without a session or when it has no files.
    if (session == null || files.isEmpty()) {
        Toast.makeText(context, Strings.htmlCodingNoFiles, Toast.LENGTH_SHORT).show()
        return
    }
    // An untitled session is exported under the general HTML coding title.
    onExportToHtmlProject?.invoke(files, session.title ?: Strings.htmlCoding)
}

/** Opens one project file in [HtmlPreviewActivity]. */
internal fun previewProjectFile(scope: CoroutineScope, context: Context, file: ProjectFileInfo) {
    context.startActivity(
        Intent(context, HtmlPreviewActivity::class.java)
            .putExtra(HtmlPreviewActivity.EXTRA_FILE_PATH, file.path)
            .putExtra(HtmlPreviewActivity.EXTRA_TITLE, file.name)
    )
}

internal fun selectProjectFile(
    scope: CoroutineScope, selectedProjectFile: MutableState<ProjectFileInfo?>, currentSessionId: State<String?>,
    projectFileManager: ProjectFileManager, selectedFileContent: MutableState<String?>, fileInfo: ProjectFileInfo,
) {
    // The selection shows at once, and its content is read off the main thread afterwards.
    selectedProjectFile.value = fileInfo
    scope.launch {
        selectedFileContent.value = withContext(Dispatchers.IO) { fileInfo.readContent() }
    }
}

internal fun refreshProjectFiles(
    currentSessionId: State<String?>, projectFileManager: ProjectFileManager, projectFiles: MutableState<List<ProjectFileInfo>>,
) {
    projectFiles.value = currentSessionId.value?.let { projectFileManager.getFileList(it) }.orEmpty()
}

/** The latest version of each of the session's files, with its content. */
internal fun projectFilesOf(session: HtmlCodingSession?): List<ProjectFile> =
    session?.projectFiles.orEmpty().map { ProjectFile(it.name, it.readContent()) }

/** Writes exported project files where the create-HTML-app flow can pick them up. */
fun htmlFilesOf(context: Context, files: List<ProjectFile>): List<HtmlFile> {
    // Each export gets its own folder named by the current time in milliseconds, so earlier
    // exports are not overwritten.
    val dir = File(context.cacheDir, "html_coding_export/${System.currentTimeMillis()}").apply { mkdirs() }
    return files.map { file ->
        val target = File(dir, file.name).apply { parentFile?.mkdirs(); writeText(file.content) }
        // Any type other than HTML, CSS and JS becomes OTHER.
        val type = when (file.type) {
            ProjectFileType.HTML -> HtmlFileType.HTML
            ProjectFileType.CSS -> HtmlFileType.CSS
            ProjectFileType.JS -> HtmlFileType.JS
            else -> HtmlFileType.OTHER
        }
        HtmlFile(file.name, target.absolutePath, type)
    }
}

/** A session's title from its first request: the first line, at most 20 characters. */
internal fun generateSessionTitle(session: HtmlCodingSession, context: Context): String? =
    session.messages.firstOrNull { it.role == MessageRole.USER }?.content?.lineSequence()?.firstOrNull { it.isNotBlank() }?.trim()?.take(20)
