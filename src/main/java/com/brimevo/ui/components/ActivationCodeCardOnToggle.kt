package com.brimevo.ui.components

/* ActivationCodeCard */

private object ActivationCodeCardOnToggle : (Boolean) -> Unit {
    /**
     * Discards the toggled value, so toggling changes no state here.
     */
    override fun invoke(it: Boolean) { }
}
