/*
 * Menu action that collapses the shared expanded state first and then calls onMoveToCategory.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class AppCardMenuMoveToCategory(
    private val onMoveToCategory: () -> Unit,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onMoveToCategory()
    }
}
