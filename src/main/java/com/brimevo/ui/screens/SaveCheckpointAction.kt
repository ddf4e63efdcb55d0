/*
 * Creates a manually named checkpoint for the held session in the given scope, then reloads the
 * session from storage and publishes it to the shared UI state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 创建检查点
 */
internal class SaveCheckpointAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val session: HtmlCodingSession,
    private val currentSession: MutableState<HtmlCodingSession?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The name is the manualSave text with %d replaced by one more than the held session's
            // checkpoint count, so 3 existing checkpoints give 4.
            val name = Strings.manualSave.replace("%d", (session.checkpoints.size + 1).toString())
            storage.createCheckpoint(session.id, name)
            currentSession.value = storage.getSession(session.id)
        }
    }
}
