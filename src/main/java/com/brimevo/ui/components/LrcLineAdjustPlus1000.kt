/*
 * Wraps onAdjustTime as a no-argument action that passes 1000.
 */
package com.brimevo.ui.components

internal class LrcLineAdjustPlus1000(
    private val onAdjustTime: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        this.onAdjustTime(1000L)
    }
}
