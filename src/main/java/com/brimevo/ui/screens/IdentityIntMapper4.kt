/*
 * A singleton Int mapping that returns its argument unchanged, e.g. 7 gives 7.
 */
package com.brimevo.ui.screens

private object IdentityIntMapper4 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value
    }
}
