/*
 * Returns its argument unchanged, so the full distance applies.
 */
package com.brimevo.ui.theme

internal object EnterOffsetSlow : Function1<Int, Int> {
    override fun invoke(it: Int): Int = it
}
