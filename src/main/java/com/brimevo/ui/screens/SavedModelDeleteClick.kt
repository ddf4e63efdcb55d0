/*
 * Binds one SavedModel to a delete callback, producing a no-argument click handler.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.SavedModel

internal class SavedModelDeleteClick(private val onDeleteClick: (SavedModel) -> Unit, private val model: SavedModel) : () -> Unit {
    override fun invoke() {
        onDeleteClick(model)
    }
}
