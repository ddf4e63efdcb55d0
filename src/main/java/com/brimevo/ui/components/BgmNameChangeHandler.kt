/*
 * Forwards each new text value into the shared background-music name state.
 */
package com.brimevo.ui.components

import androidx.compose.runtime.MutableState

internal class BgmNameChangeHandler(
    private val bgmName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) = writeBgmName(bgmName, it)
}
