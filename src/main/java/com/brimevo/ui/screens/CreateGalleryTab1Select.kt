/*
 * Click handler selecting the second tab, categories in CreateGalleryTabRow, by storing index 1.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CreateGalleryTab1Select(
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = 1
    }
}
