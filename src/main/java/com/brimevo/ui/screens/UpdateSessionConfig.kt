/*
 * Replaces a session's config, stamps the update time, saves the result and mirrors it into the
 * current-session state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.SessionConfig

internal suspend fun updateSessionConfig(
    session: HtmlCodingSession,
    config: SessionConfig,
    storage: HtmlCodingStorage,
    currentSession: MutableState<HtmlCodingSession?>,
) {
    val updated = session.copy(
        config = config,
        updatedAt = System.currentTimeMillis(),
    )
    // Storage is written first, so the UI state changes only after the save returns.
    storage.updateSession(updated)
    currentSession.value = updated
}
