/*
 * A no-op callback object whose invoke does nothing and returns Unit.
 */
package com.brimevo.ui.theme.enhanced

internal object NeonTokyoEmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
