/*
 * Identity offset function that returns the value it is given, unchanged.
 */
package com.brimevo.ui.htmlpreview

internal object SlideInFromBottomOffset : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
