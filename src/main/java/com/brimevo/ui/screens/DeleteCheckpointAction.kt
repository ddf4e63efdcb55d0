/*
 * Deletes a conversation checkpoint in a coroutine, then reloads the current session's checkpoint
 * list into shared UI state. As a function type, an instance serves directly as a checkpoint
 * callback.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteCheckpointAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val conversationCheckpoints: MutableState<List<ConversationCheckpoint>>,
) : (ConversationCheckpoint) -> Unit {
    override operator fun invoke(conversationCheckpoint: ConversationCheckpoint) {
        scope.launch {
            storage.deleteConversationCheckpoint(conversationCheckpoint.id)
            // With no current session the checkpoint is still deleted, but the displayed list is
            // left unchanged.
            currentSession.value?.id?.let { sessionId ->
                val checkpoints = storage.getSessionCheckpoints(sessionId)
                conversationCheckpoints.value = checkpoints
            }
        }
    }
}
