/*
 * A singleton Int mapping that returns its argument unchanged, e.g. 0 gives 0.
 */
package com.brimevo.ui.screens

private object IdentityIntMapper2 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value
    }
}
