/*
 * Callback that writes each Int it receives into the wrapped imageInterval state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class ImageIntervalChangeHandler(private val imageInterval: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(value: Int) {
        imageInterval.value = value
    }
}
