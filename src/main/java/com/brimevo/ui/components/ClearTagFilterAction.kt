/*
 * Clears the selected tag filter by setting the shared state to null when invoked.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState
import com.brimevo.data.model.BgmTag

internal class ClearTagFilterAction(
    private val selectedTagFilter: MutableState<BgmTag?>
) : () -> Unit {
    override fun invoke() {
        selectedTagFilter.value = null
    }
}
