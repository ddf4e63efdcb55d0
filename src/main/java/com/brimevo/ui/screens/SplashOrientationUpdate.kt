/*
 * Writes the orientation into splashConfig; the inner copy keeps duration, flags and video range,
 * and the outer copy keeps the rest of EditState.
 */
package com.brimevo.ui.screens

import com.brimevo.data.model.SplashOrientation
import com.brimevo.ui.viewmodel.EditState

internal class SplashOrientationUpdate(private val value: SplashOrientation) : (EditState) -> EditState {
    override fun invoke(editState: EditState): EditState = editState.copy(splashConfig = editState.splashConfig.copy(orientation = value))
}
