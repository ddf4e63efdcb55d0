/*
 * Click handler that selects the first tab by setting the shared index to 0.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CreateGalleryTab0Select(
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = 0
    }
}
