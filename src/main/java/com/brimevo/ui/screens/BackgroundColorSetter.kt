/*
 * Exposes a String callback that stores each passed color into the shared backgroundColor state
 * holder.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class BackgroundColorSetter(
    private val backgroundColor: MutableState<String>
) : (String) -> Unit {
    override fun invoke(color: String) {
        backgroundColor.value = color
    }
}
