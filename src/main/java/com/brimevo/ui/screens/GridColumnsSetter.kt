/*
 * Exposes an Int callback that writes each passed value into the shared gridColumns state
 * unchanged.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class GridColumnsSetter(
    private val gridColumns: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        gridColumns.value = value
    }
}
