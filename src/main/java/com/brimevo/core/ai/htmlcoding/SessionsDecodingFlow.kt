/*
 * Flow that maps upstream preferences to decoded session lists. Each collect call starts a new
 * upstream collection through a SessionsDecodingCollector that uses the given storage's Gson.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionsDecodingFlow(
    private val upstream: Flow<Preferences>,
    private val storage: HtmlCodingStorage
) : Flow<List<HtmlCodingSession>> {
    override suspend fun collect(collector: FlowCollector<List<HtmlCodingSession>>) {
        upstream.collect(SessionsDecodingCollector(collector, storage))
    }
}
