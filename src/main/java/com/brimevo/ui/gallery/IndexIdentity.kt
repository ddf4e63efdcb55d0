/*
 * Maps each index to itself, for any parameter typed (Int) -> Int.
 */
package com.brimevo.ui.gallery

object IndexIdentity : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
