/*
 * Creates a session in storage, keeps it in newSession, and publishes that same session as the
 * current one.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Suspend 函数：创建新会话并设为当前会话
 */
internal suspend fun sessionForConfig(
    newSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>,
    storage: com.brimevo.core.ai.htmlcoding.HtmlCodingStorage,
    currentSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>
) {
        newSession.value = storage.createSession()
    // newSession.value is read back so both states hold the same session object.
    writeCurrentSession(currentSession, newSession.value)
}
