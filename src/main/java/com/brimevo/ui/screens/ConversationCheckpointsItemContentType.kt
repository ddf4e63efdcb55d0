/*
 * Maps a lazy-list index to a content type by applying contentType to the checkpoint at that
 * index.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint

internal class ConversationCheckpointsItemContentType(
    private val contentType: (ConversationCheckpoint) -> Any?,
    private val items: List<ConversationCheckpoint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
