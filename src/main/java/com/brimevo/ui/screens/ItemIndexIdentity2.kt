/*
 * Returns any list index unchanged, so 3 maps to 3.
 */
package com.brimevo.ui.screens

internal object ItemIndexIdentity2 : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
