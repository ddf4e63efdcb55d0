/*
 * Stores the id as the current session in an open preferences edit, overwriting any previous
 * value.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.MutablePreferences

internal fun setCurrentSessionPreference(
    preferences: MutablePreferences,
    sessionId: String,
) {
    preferences[HtmlCodingStorage.KEY_CURRENT_SESSION_ID] = sessionId
}
