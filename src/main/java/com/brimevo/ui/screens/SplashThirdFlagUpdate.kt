/*
 * Copies splashConfig with enableThirdFlash set to the value, then copies EditState around it,
 * leaving everything else unchanged.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class SplashThirdFlagUpdate(private val value: Boolean) : (EditState) -> EditState {
    override fun invoke(editState: EditState) = editState.copy(splashConfig = editState.splashConfig.copy(enableThirdFlash = value))
}
