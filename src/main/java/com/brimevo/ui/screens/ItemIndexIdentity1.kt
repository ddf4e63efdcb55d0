/*
 * Maps a list item index to itself, returning it unchanged.
 */
package com.brimevo.ui.screens

internal object ItemIndexIdentity1 : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
