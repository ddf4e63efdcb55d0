/*
 * Predicate that matches any checkpoint whose id equals the captured checkpoint's id.
 */
package com.brimevo.core.ai.htmlcoding

internal class SameCheckpointId(
    private val old: ConversationCheckpoint
) : (ConversationCheckpoint) -> Boolean {
    override fun invoke(it: ConversationCheckpoint): Boolean {
        return it.id == old.id
    }
}
