/*
 * Maps an integer distance to a sixth of it; 100 gives 16.
 */
package com.brimevo.ui.theme

internal object EnterOffsetFast : Function1<Int, Int> {
    override fun invoke(it: Int): Int = it / 6
}
