/*
 * Prepends a checkpoint to the JSON checkpoint list in an open preferences edit, first evicting
 * that session's oldest checkpoint when it already holds ten or more.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.MutablePreferences

internal fun HtmlCodingStorage.addConversationCheckpoint(
    preferences: MutablePreferences,
    checkpoint: ConversationCheckpoint,
    sessionId: String,
) {
    val checkpoints = getCheckpoints(preferences).toMutableList()
    // Limit to 10 checkpoints per session
    val sessionCheckpoints = checkpoints.filter { it.sessionId == sessionId }
    // Only one entry is evicted per call, so with ten stored the count returns to ten after the
    // add.
    if (sessionCheckpoints.size >= 10) {
        val oldest = sessionCheckpoints.minByOrNull { it.timestamp }
        if (oldest != null) {
            checkpoints.removeAll { it.id == oldest.id }
        }
    }
    checkpoints.add(0, checkpoint)
    preferences[HtmlCodingStorage.KEY_CHECKPOINTS] = gson.toJson(checkpoints)
}
