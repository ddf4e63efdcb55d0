/*
 * Callback that starts a new session from a chosen prompt: it creates the session in storage,
 * makes it current and fills the input with the prompt without sending it.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HtmlCodingPromptAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val inputText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(prompt: String) {
        scope.launch {
            // Start a fresh session and prefill the input with the chosen prompt
            val session = storage.createSession()
            // Both writes run only after createSession has produced the session, so if creation
            // throws, neither the current session nor the input changes.
            currentSession.value = session
            inputText.value = prompt
        }
    }
}
