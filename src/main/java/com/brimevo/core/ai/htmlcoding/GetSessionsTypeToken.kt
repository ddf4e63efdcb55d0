/*
 * Carries the List<HtmlCodingSession> generic type so Gson can rebuild session lists.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class GetSessionsTypeToken : TypeToken<List<HtmlCodingSession>>()
