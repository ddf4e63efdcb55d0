/*
 * Negates then divides by four; 100 gives -25, 10 gives -2.
 */
package com.brimevo.ui.theme

internal object ExitOffsetNormal : Function1<Int, Int> {
    override fun invoke(it: Int): Int = -it / 4
}
