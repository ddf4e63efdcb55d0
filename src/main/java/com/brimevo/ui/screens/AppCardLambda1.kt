/*
 * A single shared callback with no arguments that does nothing when invoked.
 */
package com.brimevo.ui.screens

internal object AppCardLambda1 : () -> Unit {
    override fun invoke() {
    }
}
