/*
 * Handles binding to the background generation service for one sent message. Once the service is
 * connected, it launches a coroutine that collects the service's events for the target session.
 * That collector is given the shared UI states, such as the chat state, the streaming text, the
 * project files and the current session, so results reach the screen. The connection then asks the
 * service to generate from the sent text, the current HTML, the session config and the model.
 * Disconnection clears the bound flag and the stored connection.
 */
package com.brimevo.ui.screens

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brimevo.core.ai.AiGenerationService
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import com.brimevo.core.ai.htmlcoding.SessionConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ServiceConnection for background execution
 */
internal class SendMessageServiceConnection(
    private val scope: CoroutineScope,
    private val sentText: String,
    private val currentHtml: String?,
    private val config: SessionConfig,
    private val textModel: SavedModel,
    private val targetSessionId: String,
    // Captured dependencies
    private val isServiceBound: MutableState<Boolean>,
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
    private val currentServiceConnection: MutableState<ServiceConnection?>,
    private val eventCollectorJob: MutableState<Job?>
) : ServiceConnection {

    /**
     * Android delivers this callback on the main thread once the bind succeeds.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The cast expects the local binder of AiGenerationService, so a null or foreign binder
        // makes it throw.
        val localBinder = binder as AiGenerationService.LocalBinder
        val service = localBinder.getService()
        // The bound flag is set first. The event collector is then launched and its Job kept in
        // eventCollectorJob, and only after that is generation started for targetSessionId.
        isServiceBound.value = true

        // Collect service events
        eventCollectorJob.value = scope.launch(
            block = SendMessageEventCollector(targetSessionId, service, projectFileManager, storage, userMessage, session, context, currentSessionId, chatState, streamingContent, streamingThinking, projectFiles, currentSession, generatingSessionId, isServiceBound, currentServiceConnection))

        // Start generation
        service.startGeneration(
            userRequest = sentText,
            currentHtml = currentHtml,
            config = config,
            model = textModel,
            sessionId = targetSessionId
        )
    }

    /**
     * Android calls this when the service's process is lost unexpectedly, not on a normal unbind,
     * so the screen stops treating the service as bound.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        isServiceBound.value = false
        currentServiceConnection.value = null
    }
}
