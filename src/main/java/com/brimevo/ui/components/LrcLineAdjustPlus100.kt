/*
 * Wraps onAdjustTime as a no-argument action that passes 100.
 */
package com.brimevo.ui.components

internal class LrcLineAdjustPlus100(
    private val onAdjustTime: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        this.onAdjustTime(100L)
    }
}
