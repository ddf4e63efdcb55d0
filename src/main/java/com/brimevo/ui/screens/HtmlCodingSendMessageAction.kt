/*
 * Holds every piece of state the send flow needs and hands it all to sendMessage when invoked with
 * no arguments. The fields cover input text and attached images, chat and generation state,
 * streamed content and thinking text, the event collector job, service binding state, the saved
 * model list, and project file state. Each is passed as its holder rather than its value, so
 * sendMessage can read the latest values and write results back into the screen's state.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.content.ServiceConnection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFileInfo
import com.brimevo.core.ai.htmlcoding.ProjectFileManager
import com.brimevo.data.model.SavedModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class HtmlCodingSendMessageAction(
    private val scope: CoroutineScope,
    private val inputText: MutableState<String>,
    private val chatState: MutableState<ChatState>,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val generatingSessionId: MutableState<String?>,
    private val context: Context,
    private val storage: HtmlCodingStorage,
    private val showConfigSheet: MutableState<Boolean>,
    private val attachedImages: MutableState<List<String>>,
    private val savedModels: State<List<SavedModel>>,
    private val streamingContent: MutableState<String>,
    private val streamingThinking: MutableState<String>,
    private val eventCollectorJob: MutableState<Job?>,
    private val isServiceBound: MutableState<Boolean>,
    private val currentServiceConnection: MutableState<ServiceConnection?>,
    private val projectFileManager: ProjectFileManager,
    private val currentSessionId: State<String?>,
    private val projectFiles: MutableState<List<ProjectFileInfo>>
) : () -> Unit {
    override fun invoke() {
        // Arguments are positional, so their order must match sendMessage's parameters exactly;
        // inputText, streamingContent and streamingThinking share one type, as do showConfigSheet
        // and isServiceBound, so a swap among them would still compile.
        sendMessage(
            scope,
            inputText,
            chatState,
            currentSession,
            generatingSessionId,
            context,
            storage,
            showConfigSheet,
            attachedImages,
            savedModels,
            streamingContent,
            streamingThinking,
            eventCollectorJob,
            isServiceBound,
            currentServiceConnection,
            projectFileManager,
            currentSessionId,
            projectFiles
        )
    }
}
