package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class SplashFirstFlagUpdate(private val value: Boolean) : (EditState) -> EditState {
    /**
     * Changes only enableFirstFlash; the other two flash flags are left as they are.
     */
    override fun invoke(es: EditState) = es.copy(splashConfig = es.splashConfig.copy(enableFirstFlash = value))
}
