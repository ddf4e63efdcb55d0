/*
 * Exposes an Int callback that writes each passed value into the shared imageInterval state
 * unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ImageIntervalSetter(
    private val imageInterval: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        imageInterval.value = value
    }
}
