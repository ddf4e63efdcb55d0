package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AiFeature
import com.brimevo.data.model.ModelCapability
import com.brimevo.data.model.SavedModel

internal class SavedModelConfirmAction(
    private val onConfirm: (SavedModel) -> Unit,
    private val model: SavedModel,
    private val alias: MutableState<String>,
    private val selectedCapabilities: MutableState<Set<ModelCapability>>,
    private val featureMappings: MutableState<Map<ModelCapability, Set<AiFeature>>>
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only alias is saved as null, and each feature set is copied so the
        // saved model shares no mutable set with the state. Only selected capabilities keep features.
        onConfirm(
            model.copy(
                alias = alias.value.ifBlank { null },
                capabilities = selectedCapabilities.value.toList(),
                capabilityFeatures = featureMappings.value.filterKeys { it in selectedCapabilities.value }.mapValues { it.value.toSet() }
            )
        )
    }
}
