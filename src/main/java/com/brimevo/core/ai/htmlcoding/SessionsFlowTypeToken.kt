/*
 * Supplies the generic List<HtmlCodingSession> type so Gson can decode stored sessions.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class SessionsFlowTypeToken : TypeToken<List<HtmlCodingSession>>()
