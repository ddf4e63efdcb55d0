/*
 * A single callback, visible only in this file, that does nothing when invoked.
 */
package com.brimevo.ui.screens

private object AppCardLambda5 : () -> Unit {
    override fun invoke() {
    }
}
