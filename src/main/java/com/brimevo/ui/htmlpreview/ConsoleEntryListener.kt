/*
 * Builds a callback that appends each console entry to the factory's shared message list.
 */
package com.brimevo.ui.htmlpreview

internal fun WebViewFactory.createConsoleEntryListener(): (ConsoleLogEntry) -> Unit = { entry ->
    consoleMessages.value = consoleMessages.value + entry
}
