/*
 * Wraps the shared createNewSession helper as a no-argument callback, so a button can start a new
 * session using the scope, storage and UI state captured at construction.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage

import kotlinx.coroutines.CoroutineScope

internal class HtmlCodingCreateSessionAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val showDrawer: MutableState<Boolean>
) : () -> Unit {
    /**
     * Each call forwards the same state holders, so whatever the helper writes lands directly in
     * the screen's current session and drawer flag.
     */
    override fun invoke() {
        createNewSession(
            scope = scope,
            storage = storage,
            currentSession = currentSession,
            showDrawer = showDrawer
        )
    }
}
