/*
 * Identity offset function: whatever Int it receives comes back as the result.
 */
package com.brimevo.ui.webview

/** 原样返回传入的整数值。 */
internal object SlideOutToBottomOffset : (Int) -> Int {
    override fun invoke(x: Int): Int = x
}
