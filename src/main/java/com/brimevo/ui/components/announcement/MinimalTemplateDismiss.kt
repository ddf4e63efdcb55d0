/*
 * Gates dismissal on the shared agreed flag: invoking it calls onDismiss only while agreed is
 * true, otherwise it does nothing.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class MinimalTemplateDismiss(
    private val onDismiss: () -> Unit,
    private val agreed: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (agreed.value) {
            onDismiss()
        }
    }
}
