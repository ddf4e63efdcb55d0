/*
 * Captures List<CodeLibraryItem> as a runtime type so Gson can decode library lists.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class CodeLibraryFlowTypeToken : TypeToken<List<CodeLibraryItem>>()
