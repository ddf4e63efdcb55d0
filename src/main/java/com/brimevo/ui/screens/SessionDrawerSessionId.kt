/*
 * Maps each session to its id string, with no other processing.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.HtmlCodingSession

internal object SessionDrawerSessionId : (HtmlCodingSession) -> String {
    override fun invoke(session: HtmlCodingSession): String = session.id
}
