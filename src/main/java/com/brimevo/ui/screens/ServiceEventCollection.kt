/*
 * Consumes the generation service's event flow for one target session and mirrors each event into
 * shared Compose state. Token and ThinkingContent text is accumulated in local buffers, so the
 * state receives the full text so far rather than single chunks. Progress updates to visible state
 * are gated by shouldUpdateUI: while another session is on screen the buffers keep growing but the
 * shared state is left alone. Completed, Cancelled and Error reset buffers and streaming state,
 * save the event's session, clear generatingSessionId and set chatState without that gate. A
 * terminal event does not end collection; it returns only when the flow completes or the coroutine
 * is cancelled.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.content.ServiceConnection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.AiGenerationService
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlAgentEvent
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager

/**
 * 事件收集函数
 *
 * 从 AiGenerationService 的 Flow 中收集事件并更新 UI 状态
 * 以服务为准，切换会话不中断任务
 */
suspend fun collectServiceEvents(
    targetSessionId: String,
    service: AiGenerationService,
    projectFileManager: ProjectFileManager,
    storage: HtmlCodingStorage,
    userMessage: HtmlCodingMessage,
    session: HtmlCodingSession,
    context: Context,
    currentSessionId: State<String?>,
    chatState: MutableState<ChatState>,
    streamingContentState: MutableState<String>,
    streamingThinkingState: MutableState<String>,
    projectFilesState: MutableState<List<ProjectFileInfo>>,
    currentSession: MutableState<HtmlCodingSession?>,
    generatingSessionId: MutableState<String?>,
    isServiceBound: MutableState<Boolean>,
    currentServiceConnection: MutableState<ServiceConnection?>
) {
    // Holds the answer text of the current run; a StringBuilder avoids re-copying the whole text
    // on every token append.
    val streamingContent = StringBuilder()
    var currentAction: String? = null
    // Thinking text of the current run, reset on Started, ThinkingStarted and every terminal
    // event.
    var streamingThinking = ""
    
    android.util.Log.d("HtmlCodingScreen", "Started event collector for session: $targetSessionId")
    
    // Events are handled one at a time in emission order, so the buffer updates below never
    // interleave.
    service.eventFlow.collect { event ->
        when (event) {
            is HtmlAgentEvent.Started -> {
                android.util.Log.d("HtmlCodingScreen", "Event: Started")
                // Buffers are reset even when the UI is not updated, so a new run never continues
                // text left by an earlier run.
                streamingContent.clear()
                streamingThinking = ""
                currentAction = event.message
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    chatState.value = ChatState.Thinking(event.message)
                    streamingContentState.value = ""
                    streamingThinkingState.value = ""
                    if (currentSessionId.value == targetSessionId) {
                        // Reloading the file list at run start shows what projectFileManager
                        // currently holds for this session.
                        projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                    }
                }
            }
            
            is HtmlAgentEvent.ThinkingStarted -> {
                android.util.Log.d("HtmlCodingScreen", "Event: ThinkingStarted")
                streamingThinking = ""
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    chatState.value = ChatState.Thinking(event.message)
                }
            }
            
            is HtmlAgentEvent.ThinkingContent -> {
                // Example: chunks "ab" then "cd" leave streamingThinking as "abcd", and that whole
                // string is what the state receives.
                streamingThinking += event.text
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    streamingThinkingState.value = streamingThinking
                    chatState.value = ChatState.ThinkingStreaming(streamingThinking)
                }
            }
            
            is HtmlAgentEvent.ThinkingCompleted -> {
                android.util.Log.d("HtmlCodingScreen", "Event: ThinkingCompleted")
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    // The completed state carries the locally accumulated thinking text together
                    // with the duration reported by the event.
                    chatState.value = ChatState.ThinkingCompleted(streamingThinking, event.duration)
                }
            }
            
            is HtmlAgentEvent.ToolCalling -> {
                android.util.Log.d("HtmlCodingScreen", "Event: ToolCalling - ${event.toolName}")
                currentAction = event.displayName
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    chatState.value = ChatState.ToolCalling(
                        toolName = event.toolName,
                        displayName = event.displayName,
                        command = event.command
                    )
                    if (currentSessionId.value == targetSessionId) {
                        // The file list is reloaded on both ToolCalling and ToolCompleted, so the
                        // panel reflects the project before and after each tool run.
                        projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                    }
                }
            }
            
            is HtmlAgentEvent.ToolCompleted -> {
                android.util.Log.d("HtmlCodingScreen", "Event: ToolCompleted")
                // A result fails only if, after trimming, it begins with "ERROR:": "  ERROR:
                // missing" fails, while "done" and an empty result succeed.
                val isSuccess = !event.result.trim().startsWith("ERROR:")
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    chatState.value = ChatState.ToolCompleted(
                        toolName = event.toolName,
                        displayName = event.displayName,
                        result = event.result,
                        success = isSuccess
                    )
                    if (currentSessionId.value == targetSessionId) {
                        projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                    }
                }
            }
            
            is HtmlAgentEvent.Iteration -> {
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    chatState.value = ChatState.Thinking(event.message)
                }
            }
            
            is HtmlAgentEvent.Token -> {
                streamingContent.append(event.text)
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    // The full buffer is published each time, so after switching back mid-run the
                    // next token restores all text since Started.
                    streamingContentState.value = streamingContent.toString()
                }
            }
            
            is HtmlAgentEvent.Completed -> {
                android.util.Log.d("HtmlCodingScreen", "*** Event: Completed for session: $targetSessionId ***")
                android.util.Log.d("HtmlCodingScreen", "Files in session: ${event.session.projectFiles.size}")
                
                // Unlike the progress events, these resets are not gated by shouldUpdateUI and
                // apply whichever session is on screen.
                streamingContent.clear()
                streamingThinking = ""
                currentAction = null
                streamingContentState.value = ""
                streamingThinkingState.value = ""
                
                // 自动生成标题
                val finalSession = if ((event.session.title == null || event.session.title == "New Chat") && event.session.messages.size >= 2) {
                    // Auto-titling runs only when the title is null or "New Chat" and the session
                    // holds at least two messages; a null result keeps the session unchanged.
                    val autoTitle = generateSessionTitle(event.session, context)
                    if (autoTitle != null) {
                        event.session.copy(title = autoTitle)
                    } else {
                        event.session
                    }
                } else {
                    event.session
                }
                
                // The possibly retitled session is saved before the UI check, so storage gets it
                // even if the user is viewing another session.
                storage.saveSession(finalSession)
                
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    currentSession.value = finalSession
                    projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                }
                
                // Both resets happen outside the session check for every terminal event.
                generatingSessionId.value = null
                chatState.value = ChatState.Idle
            }
            
            is HtmlAgentEvent.Cancelled -> {
                android.util.Log.d("HtmlCodingScreen", "*** Event: Cancelled for session: $targetSessionId ***")
                
                streamingContent.clear()
                streamingThinking = ""
                currentAction = null
                streamingContentState.value = ""
                streamingThinkingState.value = ""
                
                // The cancelled session is saved exactly as delivered, with no auto-title step.
                storage.saveSession(event.session)
                
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    currentSession.value = event.session
                    projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                }
                
                generatingSessionId.value = null
                chatState.value = ChatState.Idle
            }
            
            is HtmlAgentEvent.Error -> {
                android.util.Log.e("HtmlCodingScreen", "*** Event: Error for session: $targetSessionId ***")
                android.util.Log.e("HtmlCodingScreen", "Error message: ${event.message}")
                
                streamingContent.clear()
                streamingThinking = ""
                currentAction = null
                streamingContentState.value = ""
                streamingThinkingState.value = ""
                
                storage.saveSession(event.session)
                
                if (shouldUpdateUI(targetSessionId, currentSessionId)) {
                    currentSession.value = event.session
                    projectFilesState.value = projectFileManager.getFileList(targetSessionId)
                }
                
                generatingSessionId.value = null
                // Unlike Completed and Cancelled, an error leaves chatState as Error carrying the
                // message instead of Idle.
                chatState.value = ChatState.Error(event.message)
            }
            
            else -> {}
        }
    }
}

/**
 * 检查是否需要更新UI
 */
private fun shouldUpdateUI(targetSessionId: String, currentSessionId: State<String?>): Boolean {
    // True only when the visible id equals this collector's target; a null current id (no session
    // open) always yields false.
    return currentSessionId.value == targetSessionId
}
