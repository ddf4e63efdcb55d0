/*
 * Binds one SavedModel to an edit callback, producing a no-argument click handler.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.SavedModel

internal class SavedModelEditClick(private val onEditClick: (SavedModel) -> Unit, private val model: SavedModel) : () -> Unit {
    override fun invoke() {
        onEditClick(model)
    }
}
