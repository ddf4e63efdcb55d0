package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage

/**
 * Applies an edit to a user message of the current session in [HtmlCodingScreen]
 * and resets the chat and streaming state when the storage returns an updated session.
 */
internal suspend fun editUserMessage(
    currentSession: MutableState<HtmlCodingSession?>,
    storage: HtmlCodingStorage,
    message: HtmlCodingMessage,
    newContent: String,
    newImages: List<String>,
    chatState: MutableState<ChatState>,
    streamingContent: MutableState<String>,
    streamingThinking: MutableState<String>,
    editingMessage: MutableState<HtmlCodingMessage?>,
) {
    val session = currentSession.value
    // Without a session there is nothing to edit, but the edit state is still cleared so the
    // editor does not stay open.
    if (session == null) {
        editingMessage.value = null
        return
    }

    val updatedSession = storage.editUserMessage(
            session.id,
            message.id,
            newContent,
            newImages
        )
        // A null result leaves the session, chat state and streamed text as they were; only the
        // edit state is cleared below.
        if (updatedSession != null) {
            currentSession.value = updatedSession
            // 清除之前的生成状态
            chatState.value = ChatState.Idle
            // Both buffers are emptied so no partial reply from the earlier run is shown against
            // the edited message.
            streamingContent.value = ""
            streamingThinking.value = ""
        }

    // 清除编辑状态
    editingMessage.value = null

}
