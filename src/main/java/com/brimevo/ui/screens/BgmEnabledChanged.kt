package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** BGM enabled changed */
internal class BgmEnabledChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    /**
     * Sent to the view model as a BgmEnabledUpdate; no local state changes here.
     */
    override fun invoke(value: Boolean) = viewModel.updateEditState(BgmEnabledUpdate(value))
}
