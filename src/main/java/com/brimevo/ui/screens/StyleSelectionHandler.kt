/*
 * A callback taking a style id; each call launches applyStyle in the given scope, so invoke
 * returns before the session is saved.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 独立的样式应用回调类
 */
internal class StyleSelectionHandler(
    private val storage: com.brimevo.core.ai.htmlcoding.HtmlCodingStorage,
    private val scope: CoroutineScope,
    private val currentSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>
) : (String) -> Unit {
    override fun invoke(styleId: String) {
        // If the scope is cancelled, a pending update is cancelled with it.
        scope.launch {
            applyStyle(styleId, storage, currentSession)
        }
    }
}
