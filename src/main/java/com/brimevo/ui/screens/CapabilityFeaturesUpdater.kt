/*
 * Replaces one capability's feature set inside a shared state map, assigning a fresh map copy each
 * time.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.ModelCapability

private class CapabilityFeaturesUpdater(
    private val state: MutableState<Map<ModelCapability, Set<AiFeature>>>,
    private val capability: ModelCapability
) : (Set<AiFeature>) -> Unit {
    override fun invoke(features: Set<AiFeature>) {
        val current = state.value.toMutableMap()
        // The incoming set is copied, so later changes to the caller's set cannot alter the stored
        // entry.
        current[capability] = features.toMutableSet()
        state.value = current
    }
}
