/*
 * Renders one session row of the drawer's lazy list. The session at the given index is highlighted
 * when its id equals currentSessionId, and its click and delete actions pass that session's id to
 * the callbacks.
 */
package com.brimevo.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.ui.components.htmlcoding.SessionListItem

internal class SessionDrawerItemContent(
    private val items: List<HtmlCodingSession>,
    private val currentSessionId: String,
    private val onSessionClick: (String) -> Unit,
    private val onDeleteSession: (String) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val session = items[index]
        SessionListItem(
            session = session,
            isSelected = session.id == currentSessionId,
            onClick = { onSessionClick(session.id) },
            onDelete = { onDeleteSession(session.id) }
        )
    }
}
