/*
 * Clears the shared console log when invoked, by replacing its list with an empty one.
 */
package com.brimevo.ui.htmlpreview

import androidx.compose.runtime.MutableState

import kotlin.collections.emptyList

internal class ClearConsoleAction(
    private val consoleMessages: MutableState<List<ConsoleLogEntry>>
) : () -> Unit {
    override fun invoke() {
        consoleMessages.value = emptyList()
    }
}
