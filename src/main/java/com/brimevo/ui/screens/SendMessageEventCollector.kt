/*
 * Bundles everything one send needs: the target session id, the generation service, the file
 * manager and storage, the user message, the session, and the screen states it writes. Because it
 * is a suspend (CoroutineScope) -> Unit, it can be handed straight to a coroutine launch. When it
 * runs, it passes all these values in one call to collectServiceEvents. The states are shared with
 * the screen, so whatever that call writes shows up in the UI.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.content.ServiceConnection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brimevo.core.ai.AiGenerationService
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import kotlinx.coroutines.CoroutineScope

/** The coroutine that [SendMessageServiceConnection] launches: it collects the service's events into the screen's state. */
internal class SendMessageEventCollector(
    private val targetSessionId: String,
    private val service: AiGenerationService,
    private val projectFileManager: ProjectFileManager,
    private val storage: HtmlCodingStorage,
    private val userMessage: HtmlCodingMessage,
    private val session: HtmlCodingSession,
    private val context: Context,
    private val currentSessionId: State<String?>,
    private val chatState: MutableState<ChatState>,
    private val streamingContent: MutableState<String>,
    private val streamingThinking: MutableState<String>,
    private val projectFiles: MutableState<List<ProjectFileInfo>>,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val generatingSessionId: MutableState<String?>,
    private val isServiceBound: MutableState<Boolean>,
    private val currentServiceConnection: MutableState<ServiceConnection?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes its sixteen fields to collectServiceEvents in declaration order. That order must
     * match the parameter list of collectServiceEvents, because several neighbours have the same
     * type (the MutableState<String> pair, the String? states) and a swap would still compile.
     */
    override suspend fun invoke(scope: CoroutineScope) = collectServiceEvents(
        targetSessionId, service, projectFileManager, storage, userMessage, session, context, currentSessionId, chatState,
        streamingContent, streamingThinking, projectFiles, currentSession, generatingSessionId, isServiceBound, currentServiceConnection
    )
}
