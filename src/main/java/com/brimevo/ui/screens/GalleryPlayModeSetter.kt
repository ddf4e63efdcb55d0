/*
 * Exposes a GalleryPlayMode callback that writes each chosen mode into the shared playMode state,
 * so composables reading it recompose.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GalleryPlayMode

internal class GalleryPlayModeSetter(
    private val playMode: MutableState<GalleryPlayMode>
) : (GalleryPlayMode) -> Unit {
    override fun invoke(mode: GalleryPlayMode) {
        playMode.value = mode
    }
}
