package com.brimevo.ui.components

/**
 * Invokes the move-down callback when one is set.
 */
class MoveDownAction(private val onMoveDown: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        // With a null callback, invoking this does nothing instead of throwing.
        onMoveDown?.invoke()
    }
}
