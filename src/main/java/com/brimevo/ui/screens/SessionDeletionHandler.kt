/*
 * Deletes a session by id from storage, as a one-argument callback.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SessionDeletionHandler(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        // Deletion runs in a launched coroutine, so invoke returns before the storage call
        // completes.
        scope.launch {
            storage.deleteSession(sessionId)
        }
    }
}
