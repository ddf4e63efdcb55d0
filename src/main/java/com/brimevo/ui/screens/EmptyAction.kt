/*
 * A shared no-argument callback whose invocation does nothing at all.
 */
package com.brimevo.ui.screens

private object EmptyAction : () -> Unit {
    override fun invoke() {
        /* no-op */
    }
}
