/*
 * A callback taking a template id; each call launches applyTemplate in the given scope, so invoke
 * returns before the session is saved.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 独立的模板应用回调类
 */
internal class TemplateSelectionHandler(
    private val storage: com.brimevo.core.ai.htmlcoding.HtmlCodingStorage,
    private val scope: CoroutineScope,
    private val currentSession: MutableState<com.brimevo.core.ai.htmlcoding.HtmlCodingSession?>
) : (String) -> Unit {
    override fun invoke(templateId: String) {
        // If the scope is cancelled, a pending update is cancelled with it.
        scope.launch {
            applyTemplate(templateId, storage, currentSession)
        }
    }
}
