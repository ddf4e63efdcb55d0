/*
 * Captures the generic List<ConversationCheckpoint> type so Gson can decode checkpoint lists.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class CheckpointsFlowTypeToken : TypeToken<List<ConversationCheckpoint>>()
