/*
 * Clears the held cover image URI when invoked, for use as a click callback.
 */
package com.brimevo.ui.components

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ClearCoverAction(
    private val coverUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() = clearCoverUri(coverUri)
}
