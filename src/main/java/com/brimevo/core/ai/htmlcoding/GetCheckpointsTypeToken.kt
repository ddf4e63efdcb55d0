/*
 * Gives Gson the full List<ConversationCheckpoint> type, keeping the element type that erasure
 * drops.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class GetCheckpointsTypeToken : TypeToken<List<ConversationCheckpoint>>()
