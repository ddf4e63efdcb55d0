/*
 * Forwards a chosen BGM config to the view model by wrapping it in a BgmConfigUpdate and calling
 * updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.BgmConfig
import com.brimevo.ui.viewmodel.MainViewModel

/** BGM config changed */
internal class BgmConfigChanged(private val viewModel: MainViewModel) : (BgmConfig) -> Unit {
    override fun invoke(config: BgmConfig) = viewModel.updateEditState(BgmConfigUpdate(config))
}
