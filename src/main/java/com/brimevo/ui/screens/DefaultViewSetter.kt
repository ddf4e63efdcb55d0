/*
 * Exposes a GalleryViewMode callback that writes each chosen mode into the shared defaultView
 * state, so composables reading it recompose.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryViewMode

internal class DefaultViewSetter(
    private val defaultView: MutableState<GalleryViewMode>
) : (GalleryViewMode) -> Unit {
    override fun invoke(mode: GalleryViewMode) {
        defaultView.value = mode
    }
}
