/*
 * Returns a copy of the given EditState with only bgmConfig replaced; every other field keeps its
 * value.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.BgmConfig
import com.brimevo.ui.viewmodel.EditState

internal class BgmConfigUpdate(private val config: BgmConfig) : (EditState) -> EditState {
    override fun invoke(editState: EditState): EditState = editState.copy(bgmConfig = config)
}
