/*
 * Restores the held session to a checkpoint as a (String) -> Unit callback, running the storage
 * call in the given scope. On success it publishes the restored session and returns the chat to an
 * idle state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 回滚到检查点
 */
internal class RollbackCheckpointHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val session: HtmlCodingSession,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val chatState: MutableState<ChatState>,
    private val streamingContent: MutableState<String>,
    private val streamingThinking: MutableState<String>,
    private val generatingSessionId: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(checkpointId: String) {
        scope.launch {
            val restoredSession = storage.rollbackToCheckpoint(session.id, checkpointId)
            // A null result leaves every piece of UI state untouched, so a failed rollback shows
            // no change.
            if (restoredSession != null) {
                currentSession.value = restoredSession
                // Chat state, streamed answer and thinking text, and the generating-session id are
                // all reset so no output from before the rollback stays on screen.
                chatState.value = ChatState.Idle
                streamingContent.value = ""
                streamingThinking.value = ""
                generatingSessionId.value = null
            }
        }
    }
}
