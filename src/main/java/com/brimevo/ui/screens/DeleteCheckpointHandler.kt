/*
 * Deletes one checkpoint of the held session as a (String) -> Unit callback, running the storage
 * work in the given scope and then publishing the reloaded session to the shared UI state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 删除检查点
 */
internal class DeleteCheckpointHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val session: HtmlCodingSession,
    private val currentSession: MutableState<HtmlCodingSession?>
) : (String) -> Unit {
    override fun invoke(checkpointId: String) {
        scope.launch {
            storage.deleteCheckpoint(session.id, checkpointId)
            // The session is read back from storage so the UI shows the checkpoint list without
            // the deleted entry.
            val updatedSession = storage.getSession(session.id)
            currentSession.value = updatedSession
        }
    }
}
