/*
 * Wraps createNewSession as a no-argument callback. It holds the scope, storage, current-session
 * state and drawer state that the call needs, so callers can pass it where a plain click handler
 * is expected.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import kotlinx.coroutines.CoroutineScope

internal class NewSessionAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val showDrawer: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        createNewSession(
            scope = scope,
            storage = storage,
            currentSession = currentSession,
            showDrawer = showDrawer,
        )
    }
}
