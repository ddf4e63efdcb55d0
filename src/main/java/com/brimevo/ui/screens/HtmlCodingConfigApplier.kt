/*
 * Wraps applySessionConfig as a config callback and launches it in the given scope, so the caller
 * does not suspend.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 独立的配置应用回调类
 */
internal class HtmlCodingConfigApplier(
    private val scope: CoroutineScope,
    private val session: com.brimevo.core.ai.htmlcoding.HtmlCodingSession?,
    private val storage: com.brimevo.core.ai.htmlcoding.HtmlCodingStorage,
    private val currentSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>
) : (com.brimevo.core.ai.htmlcoding.SessionConfig) -> Unit {
    /**
     * The session fixed at construction is passed here, not currentSession.value, so a session
     * swapped in later is not used.
     */
    override fun invoke(newConfig: com.brimevo.core.ai.htmlcoding.SessionConfig) {
        scope.launch {
            applySessionConfig(session, newConfig, storage, currentSession)
        }
    }
}
