/*
 * Wraps the Boolean from the UI in SplashThirdFlagUpdate and submits it through the view model's
 * updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Splash third flag changed */
internal class SplashThirdFlagChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.updateEditState(SplashThirdFlagUpdate(value))
}
