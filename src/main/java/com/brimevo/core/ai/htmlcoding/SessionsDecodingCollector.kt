/*
 * Decodes the sessions JSON in each preferences snapshot into a list and passes it to the wrapped
 * collector. Each upstream emission yields exactly one list, with an empty list when the key is
 * absent.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class SessionsDecodingCollector(
    private val collector: FlowCollector<List<HtmlCodingSession>>,
    private val storage: HtmlCodingStorage
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val json = value[HtmlCodingStorage.KEY_SESSIONS] ?: "[]"
        // Unparseable or missing data yields an empty list
        val list: List<HtmlCodingSession> = try {
            // The elvis covers Gson returning null, for example when the stored text is the JSON
            // literal null.
            storage.gson.fromJson(json, SessionsFlowTypeToken().type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        collector.emit(list)
    }
}
