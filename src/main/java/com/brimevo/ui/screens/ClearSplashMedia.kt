/*
 * A zero-argument callback that delegates straight to the view model's clearSplashMedia.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Clear splash media */
internal class ClearSplashMedia(private val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() = viewModel.clearSplashMedia()
}
