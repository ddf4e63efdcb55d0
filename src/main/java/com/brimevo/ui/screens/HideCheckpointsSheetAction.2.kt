package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

private class HideCheckpointsSheetAction(
    private val showConversationCheckpointsSheet: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // Dismiss callback for the checkpoints sheet; it only hides it.
        showConversationCheckpointsSheet.setValue(false)
    }
}
