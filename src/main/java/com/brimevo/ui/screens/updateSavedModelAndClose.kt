/*
 * Saves changes to an existing model, then clears the model being edited.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.SavedModel

suspend fun updateSavedModelAndClose(
    manager: AiConfigManager,
    updatedModel: SavedModel,
    editingModel: MutableState<SavedModel?>,
) {
    manager.updateSavedModel(updatedModel)
    // Skipped if updateSavedModel throws, so the edit state is kept in that case.
    editingModel.value = null
}
