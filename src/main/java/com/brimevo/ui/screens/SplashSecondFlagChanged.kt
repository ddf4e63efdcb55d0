/*
 * Wraps the Boolean from the UI in SplashSecondFlagUpdate and submits it through the view model's
 * updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Splash second flag changed */
internal class SplashSecondFlagChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.updateEditState(SplashSecondFlagUpdate(value))
}
