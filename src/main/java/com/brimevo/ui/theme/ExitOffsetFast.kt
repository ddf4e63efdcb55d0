/*
 * Negates then divides by six, truncating toward zero; 100 gives -16.
 */
package com.brimevo.ui.theme

internal object ExitOffsetFast : Function1<Int, Int> {
    override fun invoke(it: Int): Int = -it / 6
}
