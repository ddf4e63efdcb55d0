/*
 * Toggle callback that accepts a Boolean and ignores it entirely.
 */
package com.brimevo.ui.components

/* ActivationCodeCard */

internal object ActivationCodeCardOnToggle : (Boolean) -> Unit {
    override fun invoke(it: Boolean) { }
}
