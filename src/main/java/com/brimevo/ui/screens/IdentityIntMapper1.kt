/*
 * A singleton Int mapping that returns its argument unchanged, e.g. 5 gives 5.
 */
package com.brimevo.ui.screens

private object IdentityIntMapper1 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        return value
    }
}
