/*
 * Sets the template id on the current session, creating a session first if none exists, then saves
 * it to storage before writing it back to the shared state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Suspend 函数：应用模板选择
 */
internal suspend fun applyTemplate(
    templateId: String,
    storage: com.brimevo.core.ai.htmlcoding.HtmlCodingStorage,
    currentSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>
) {
        val session = currentSession.value ?: storage.createSession()
        // Only templateId changes, and copy keeps every other config field.
        val newConfig = session.config.copy(templateId = templateId)
        val updatedSession = session.copy(config = newConfig)
        storage.updateSession(updatedSession)
        writeCurrentSession(currentSession, updatedSession)
}
