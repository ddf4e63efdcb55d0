/*
 * Click handler that calls the dismiss callback only while the shared agreed state is true at
 * click time.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class NeonTemplateDismissAction(
    private val onDismiss: () -> Unit,
    private val agreed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (agreed.value) {
            onDismiss()
        }
    }
}
