/*
 * Maps a lazy-list index to the key that key computes for the checkpoint at that index.
 */
package com.brimevo.ui.screens

import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint

internal class ConversationCheckpointsItemKey(
    private val key: (ConversationCheckpoint) -> Any,
    private val items: List<ConversationCheckpoint>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
