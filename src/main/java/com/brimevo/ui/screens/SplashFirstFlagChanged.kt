/*
 * Wraps the Boolean from the UI in SplashFirstFlagUpdate and submits it through the view model's
 * updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Splash first flag changed */
internal class SplashFirstFlagChanged(private val viewModel: MainViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.updateEditState(SplashFirstFlagUpdate(value))
}
