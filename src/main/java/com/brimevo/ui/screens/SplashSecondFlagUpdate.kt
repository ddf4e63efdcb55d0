package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class SplashSecondFlagUpdate(private val value: Boolean) : (EditState) -> EditState {
    /**
     * Returns a new EditState, because copy never mutates the incoming one.
     */
    override fun invoke(es: EditState) = es.copy(splashConfig = es.splashConfig.copy(enableSecondFlash = value))
}
