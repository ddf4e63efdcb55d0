/*
 * Restores a session to a checkpoint inside an open preferences edit. The session's messages and
 * config are replaced with the checkpoint's. Library items the session created after the
 * checkpoint are then removed from the stored list, and their files are deleted.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.MutablePreferences

internal fun HtmlCodingStorage.rollbackToConversationCheckpoint(
    preferences: MutablePreferences,
    checkpoint: ConversationCheckpoint,
) {
    // Restore session messages and config
    val sessions = getSessions(preferences).toMutableList()
    val sessionIndex = sessions.indexOfFirst { it.id == checkpoint.sessionId }
    // If no session has the checkpoint's id, the sessions are left untouched, but the library
    // cleanup below still runs.
    if (sessionIndex >= 0) {
        val session = sessions[sessionIndex]
        sessions[sessionIndex] = session.copy(
            messages = checkpoint.messages,
            config = checkpoint.config,
            updatedAt = System.currentTimeMillis(),
        )
        preferences[HtmlCodingStorage.KEY_SESSIONS] = gson.toJson(sessions)
    }

    // Remove code library items created after this checkpoint
    val library = getCodeLibrary(preferences).toMutableList()
    // Items newer than the checkpoint are kept if their id appears in checkpoint.codeLibraryIds.
    val itemsToRemove = library.filter {
        it.sessionId == checkpoint.sessionId &&
            it.createdAt > checkpoint.timestamp &&
            it.id !in checkpoint.codeLibraryIds
    }
    for (item in itemsToRemove) {
        library.removeAll { it.id == item.id }
        deleteCodeLibraryFiles(item.id)
    }
    preferences[HtmlCodingStorage.KEY_CODE_LIBRARY] = gson.toJson(library)
}
