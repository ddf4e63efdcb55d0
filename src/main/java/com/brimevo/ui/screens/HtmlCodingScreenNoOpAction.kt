/*
 * A callback that does nothing, for places that require an action.
 */
package com.brimevo.ui.screens

internal object HtmlCodingScreenNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
