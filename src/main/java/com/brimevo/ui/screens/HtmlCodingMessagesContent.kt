/*
 * Adds the chat history of an HTML coding session to a lazy list, with one bubble for each stored
 * message. A live streaming item follows when that state is active, and an image-generation
 * indicator follows when that state is active. Each bubble gets action objects for edit, preview,
 * copy, download and export. These actions share the caller's coroutine scope and context, and
 * most also share its storage. Only the export action also receives the current session state, so
 * it can read or replace that state.
 */
package com.brimevo.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.ProjectFile
import com.brimevo.ui.components.htmlcoding.MessageBubble
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.HtmlCodingMessagesContent(
    currentSession: MutableState<HtmlCodingSession?>,
    editingMessage: MutableState<HtmlCodingMessage?>,
    scope: CoroutineScope,
    storage: HtmlCodingStorage,
    context: Context,
    onExportToHtmlProject: (List<ProjectFile>, String) -> Unit,
    streamingContent: MutableState<String>,
    streamingThinking: MutableState<String>,
    chatState: MutableState<ChatState>,
) {
    // A null session gives an empty list, so only the trailing items can appear.
    val session = currentSession.value
    val messages = session?.messages ?: emptyList()
    
    // Keys come from message ids so rows keep their state when messages are inserted or removed,
    // which means ids must be unique within the session.
    items(
        messages.size,
        key = { messages[it].id }
    ) { index ->
        val message = messages[index]
        MessageBubble(
            message,
            HtmlCodingEditMessageAction(
                message = message,
                editingMessage = editingMessage
            ),
            HtmlCodingPreviewAction(
                scope = scope,
                storage = storage,
                context = context
            ),
            HtmlCodingCopiedAction(
                context = context
            ),
            HtmlCodingDownloadAction(
                scope = scope,
                context = context
            ),
            HtmlCodingExportAction(
                scope = scope,
                context = context,
                onExportToHtmlProject = onExportToHtmlProject,
                storage = storage,
                currentSession = currentSession
            )
        )
    }
    
    // 流式输出
    if (streamingContent.value.isNotEmpty() || streamingThinking.value.isNotEmpty()) {
        // Shown while either the reply or the thinking text is non-empty, so thinking text alone
        // still shows this item.
        item {
            HtmlCodingStreamingItem(
                streamingThinking = streamingThinking,
                streamingContent = streamingContent
            )
        }
    }
    
    // 图像生成
    if (chatState.value is ChatState.GeneratingImage) {
        item {
            // The cast relies on the GeneratingImage check made when the list was built.
            val prompt = (chatState.value as ChatState.GeneratingImage).prompt
            ImageGeneratingIndicator(prompt)
        }
    }
}
