/*
 * Gives Gson the full List<CodeLibraryItem> type, keeping the element type that erasure drops.
 */
package com.brimevo.core.ai.htmlcoding

import com.google.gson.reflect.TypeToken

internal class GetCodeLibraryTypeToken : TypeToken<List<CodeLibraryItem>>()
