package com.brimevo.core.ai

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.brimevo.core.ai.htmlcoding.HtmlAgentEvent
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.HtmlCodingToolSystem
import com.brimevo.core.ai.htmlcoding.MessageRole
import com.brimevo.core.ai.htmlcoding.ProjectFile
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import com.brimevo.core.ai.htmlcoding.SessionConfig
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 后台生成服务（绑定式）：运行 HTML 编程 Agent，并把事件发布到 [eventFlow]，
 * 切换会话或离开界面不会中断生成；结束时会话（含回复）已保存，回复中的代码进入代码库。
 */
class AiGenerationService : Service() {
    inner class LocalBinder : Binder() {
        fun getService(): AiGenerationService = this@AiGenerationService
    }

    private val binder = LocalBinder()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _eventFlow = MutableSharedFlow<HtmlAgentEvent>(extraBufferCapacity = 1024)
    val eventFlow: SharedFlow<HtmlAgentEvent> = _eventFlow

    private var job: Job? = null
    private var running: HtmlCodingSession? = null

    val isGenerating: Boolean get() = job?.isActive == true

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Generates the reply to [userRequest] in the stored session [sessionId]. When the session does
     * not already end with that request as a user message, it is added. A conversation checkpoint
     * is saved before the model is asked.
     */
    fun startGeneration(userRequest: String, currentHtml: String?, config: SessionConfig, model: SavedModel, sessionId: String) {
        job?.cancel()
        job = scope.launch {
            // The screen starts collecting just before this call; give it a moment to subscribe.
            withTimeoutOrNull(5_000) { _eventFlow.subscriptionCount.first { it > 0 } }
            val storage = HtmlCodingStorage(this@AiGenerationService)
            val stored = storage.getSession(sessionId) ?: HtmlCodingSession(id = sessionId)
            val last = stored.messages.lastOrNull()
            var session = if (last?.role == MessageRole.USER && last.content == userRequest) stored.copy(config = config)
            else stored.copy(config = config, messages = stored.messages + HtmlCodingMessage(role = MessageRole.USER, content = userRequest))
            running = session
            storage.saveSession(session)
            storage.createConversationCheckpoint(sessionId, userRequest.lineSequence().first().take(20))
            session = storage.getSession(sessionId) ?: session
            running = session
            _eventFlow.emit(HtmlAgentEvent.Started(Strings.htmlCodingAgentThinking))
            val apiKey = AiConfigManager(this@AiGenerationService).settingsFlow.first().apiKeys.firstOrNull { it.id == model.apiKeyId }
            if (apiKey == null) {
                finish(storage, HtmlAgentEvent.Error(Strings.htmlCodingAgentNoApiKey, session))
                return@launch
            }
            val toolSystem = HtmlCodingToolSystem(ProjectFileManager(this@AiGenerationService))
            var thinkingStart = 0L
            val written = linkedSetOf<String>()
            toolSystem.run(apiKey, model, session, currentHtml).collect { event ->
                when (event) {
                    is HtmlAgentEvent.ThinkingDelta -> {
                        if (thinkingStart == 0L) {
                            thinkingStart = System.currentTimeMillis()
                            _eventFlow.emit(HtmlAgentEvent.ThinkingStarted(Strings.htmlCodingAgentThinking))
                        }
                        _eventFlow.emit(HtmlAgentEvent.ThinkingContent(event.delta))
                    }
                    is HtmlAgentEvent.TextDelta -> {
                        endThinking(thinkingStart).also { thinkingStart = -1L }
                        _eventFlow.emit(HtmlAgentEvent.Token(event.delta))
                    }
                    is HtmlAgentEvent.ToolCallStart -> {
                        endThinking(thinkingStart).also { thinkingStart = -1L }
                        _eventFlow.emit(HtmlAgentEvent.ToolCalling(event.toolName, displayName(event.toolName), ""))
                    }
                    is HtmlAgentEvent.ToolExecuted -> {
                        _eventFlow.emit(HtmlAgentEvent.ToolCompleted(event.result.toolName, displayName(event.result.toolName), event.result.output))
                        // A new round follows the tool results; its thinking starts a new block.
                        thinkingStart = 0L
                    }
                    is HtmlAgentEvent.FileCreated -> {
                        written += event.fileInfo.name
                        _eventFlow.emit(event)
                    }
                    is HtmlAgentEvent.Completed -> {
                        endThinking(thinkingStart)
                        addLibraryItem(storage, event.session, userRequest, written)
                        finish(storage, event)
                    }
                    is HtmlAgentEvent.Error -> finish(storage, event)
                    is HtmlAgentEvent.StateChange, is HtmlAgentEvent.CodeDelta -> {}
                    else -> _eventFlow.emit(event)
                }
            }
        }
    }

    /** Stops the generation; the session is saved as it stood and Cancelled is published. */
    fun cancelGeneration() {
        val session = running ?: return
        job?.cancel()
        job = null
        running = null
        scope.launch {
            HtmlCodingStorage(this@AiGenerationService).saveSession(session)
            _eventFlow.emit(HtmlAgentEvent.Cancelled(session))
        }
    }

    private suspend fun endThinking(start: Long) {
        if (start > 0L) _eventFlow.emit(HtmlAgentEvent.ThinkingCompleted(System.currentTimeMillis() - start))
    }

    private suspend fun finish(storage: HtmlCodingStorage, event: HtmlAgentEvent) {
        val session = when (event) {
            is HtmlAgentEvent.Completed -> event.session
            is HtmlAgentEvent.Error -> event.session
            else -> return
        }
        storage.saveSession(session)
        running = null
        _eventFlow.emit(event)
    }

    /** The files the reply wrote (or, without any, its code blocks) become a code library item. */
    private suspend fun addLibraryItem(storage: HtmlCodingStorage, session: HtmlCodingSession, userRequest: String, written: Set<String>) {
        val reply = session.messages.lastOrNull()?.takeIf { it.role == MessageRole.ASSISTANT } ?: return
        val manager = ProjectFileManager(this)
        val files = written.mapNotNull { name -> manager.readFile(session.id, name)?.let { ProjectFile(name, it) } }.ifEmpty {
            reply.codeBlocks.filter { it.language in defaultNames }.distinctBy { it.filename ?: it.language }
                .map { ProjectFile(it.filename ?: defaultNames.getValue(it.language), it.content) }
        }
        if (files.isNotEmpty()) storage.addToCodeLibrary(session.id, reply.id, userRequest, files)
    }

    private fun displayName(toolName: String) = when (toolName) {
        "write_file" -> Strings.htmlCodingToolWriteFile
        "read_code" -> Strings.htmlCodingToolReadCode
        "list_files" -> Strings.htmlCodingToolListFiles
        else -> toolName
    }

    private val defaultNames = mapOf("html" to "index.html", "css" to "style.css", "javascript" to "script.js", "js" to "script.js")
}
