/*
 * Turns a new duration from the UI into a SplashDurationUpdate and passes it to updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Splash duration changed */
internal class SplashDurationChanged(private val viewModel: MainViewModel) : (Int) -> Unit {
    override fun invoke(duration: Int) = viewModel.updateEditState(SplashDurationUpdate(duration))
}
