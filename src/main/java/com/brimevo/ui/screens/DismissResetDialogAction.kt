package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Dialog - 取消重置
 */
class DismissResetDialogAction(
    val showResetDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Cancel passes false only; nothing is reset and envInfo is untouched.
        setShowResetDialog(showResetDialog, false)
    }
}
