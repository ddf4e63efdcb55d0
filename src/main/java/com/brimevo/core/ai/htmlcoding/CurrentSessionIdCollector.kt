/*
 * Adapts a collector of session ids into one that accepts preferences snapshots, forwarding the
 * current session id for each snapshot, or null when the key is unset.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentSessionIdCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[HtmlCodingStorage.KEY_CURRENT_SESSION_ID])
    }
}
