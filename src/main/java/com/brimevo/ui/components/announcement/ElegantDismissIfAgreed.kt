/*
 * Calls onDismiss only while agreed holds true; when it is false the dismiss request is dropped
 * and nothing happens.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class ElegantDismissIfAgreed(
    private val onDismiss: () -> Unit,
    private val agreed: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        if (agreed.value) {
            onDismiss()
        }
    }
}
