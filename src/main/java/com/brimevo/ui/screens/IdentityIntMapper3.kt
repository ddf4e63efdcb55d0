/*
 * A singleton Int mapping that returns its argument unchanged, e.g. -3 gives -3.
 */
package com.brimevo.ui.screens

private object IdentityIntMapper3 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value
    }
}
