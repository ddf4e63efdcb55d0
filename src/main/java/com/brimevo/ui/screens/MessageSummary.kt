/*
 * Summarises a message as its role, a colon, then at most 100 content characters.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.HtmlCodingMessage

internal val MessageSummary: (HtmlCodingMessage) -> CharSequence = {
                                                "${it.role}: ${it.content.take(100)}"
                                            }
