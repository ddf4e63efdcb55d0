/*
 * A callback that receives a SplashOrientation, builds a SplashOrientationUpdate holding that
 * value and passes the resulting function to updateEditState.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.SplashOrientation
import com.brimevo.ui.viewmodel.MainViewModel

/** Splash orientation changed */
internal class SplashOrientationChanged(private val viewModel: MainViewModel) : (SplashOrientation) -> Unit {
    override fun invoke(orientation: SplashOrientation) = viewModel.updateEditState(SplashOrientationUpdate(orientation))
}
