/*
 * Clears the held background-music URI when invoked, for use as a click callback.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ClearBgmAction(
    private val bgmUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() = clearBgmUri(bgmUri)
}
