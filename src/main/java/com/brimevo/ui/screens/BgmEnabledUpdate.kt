package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class BgmEnabledUpdate(private val value: Boolean) : (EditState) -> EditState {
    /**
     * Only the toggle changes; bgmConfig is kept, so re-enabling restores the earlier settings.
     */
    override fun invoke(editState: EditState): EditState = editState.copy(bgmEnabled = value)
}
