/*
 * Exposes a GallerySortOrder callback that writes each chosen order into the shared sortOrder
 * state, so composables reading it recompose.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.GallerySortOrder

internal class SortOrderSetter(
    private val sortOrder: MutableState<GallerySortOrder>
) : (GallerySortOrder) -> Unit {
    override fun invoke(order: GallerySortOrder) {
        sortOrder.value = order
    }
}
