/*
 * Maps an integer distance to a quarter of it; 100 gives 25.
 */
package com.brimevo.ui.theme

internal object EnterOffsetNormal : Function1<Int, Int> {
    override fun invoke(it: Int): Int = it / 4
}
