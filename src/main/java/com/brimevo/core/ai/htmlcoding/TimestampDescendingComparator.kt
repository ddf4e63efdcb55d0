/*
 * Orders checkpoints newest first by swapping the arguments, so timestamps 5 and 9 sort as 9, then
 * 5.
 */
package com.brimevo.core.ai.htmlcoding

internal class TimestampDescendingComparator : Comparator<ConversationCheckpoint> {
    override fun compare(first: ConversationCheckpoint, second: ConversationCheckpoint): Int {
        return compareValues(second.timestamp, first.timestamp)
    }
}
