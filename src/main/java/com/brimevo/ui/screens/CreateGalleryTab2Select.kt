/*
 * Click handler selecting the third tab, settings in CreateGalleryTabRow, by storing index 2.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class CreateGalleryTab2Select(
    private val selectedTabIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedTabIndex.value = 2
    }
}
