/*
 * Callable wrapper that opens developer options by calling the context's openDeveloperOptions
 * extension.
 */
package com.brimevo.ui.screens

import android.content.Context

internal class OpenDeveloperOptionsAction(
    private val context: Context
) {
    operator fun invoke() {
        context.openDeveloperOptions()
    }
}
