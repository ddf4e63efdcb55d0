/*
 * Returns its page argument unchanged, for an (Int) -> Int parameter.
 */
package com.brimevo.ui.gallery

object PageIdentity : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
