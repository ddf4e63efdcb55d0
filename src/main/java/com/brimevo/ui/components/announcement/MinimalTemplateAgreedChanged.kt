/*
 * Copies each checkbox change into the shared agreed state, which the matching dismiss action
 * reads before closing.
 */
package com.brimevo.ui.components.announcement

import androidx.compose.runtime.MutableState

internal class MinimalTemplateAgreedChanged(
    private val agreed: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        agreed.value = checked
    }
}
