/*
 * Click callback object that, when invoked, writes its fixed index into currentTab's int value.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableIntState

internal class TabSelectAction(
    private val index: Int,
    private val currentTab: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        currentTab.intValue = index
    }
}
