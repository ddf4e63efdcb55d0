/*
 * Returns the negated argument, so 100 gives -100.
 */
package com.brimevo.ui.theme

internal object ExitOffsetSlow : Function1<Int, Int> {
    override fun invoke(it: Int): Int = -it
}
