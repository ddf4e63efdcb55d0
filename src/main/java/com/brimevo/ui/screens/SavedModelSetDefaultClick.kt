/*
 * Binds one SavedModel to a set-default callback, producing a no-argument click handler.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.SavedModel

internal class SavedModelSetDefaultClick(private val onSetDefaultClick: (SavedModel) -> Unit, private val model: SavedModel) : () -> Unit {
    override fun invoke() {
        onSetDefaultClick(model)
    }
}
