/*
 * Close icon button for the dialog that calls onDismiss directly and uses the shared close icon as
 * its content.
 */
package com.brimevo.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BgmDismissButton(
    private val onDismiss: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onDismiss, content = BgmSelectorDialogSingletons.closeIcon)
    }
}
