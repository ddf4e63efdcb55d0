package com.brimevo.ui.components

/**
 * A single shared zero-argument callback whose invocation does nothing.
 */
internal object IconGeneratorDialogNoOp : () -> Unit { override fun invoke() = Unit }
