/*
 * Saves each model in the list one at a time, then closes the add-model dialog.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.data.model.SavedModel

suspend fun saveModelsAndClose(
    models: List<SavedModel>,
    manager: AiConfigManager,
    showAddModelDialog: MutableState<Boolean>,
) {
    models.forEach { model ->
        manager.saveModel(model)
    }
    // Also reached for an empty list; a save that throws leaves the dialog open.
    showAddModelDialog.value = false
}
