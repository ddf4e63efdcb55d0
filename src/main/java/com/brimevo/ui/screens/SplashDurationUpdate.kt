/*
 * Sets splashConfig.durationMs through nested copies, so 3000 becomes durationMs = 3000 and all
 * other splash fields stay as they were.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class SplashDurationUpdate(private val value: Int) : (EditState) -> EditState {
    override fun invoke(editState: EditState): EditState = editState.copy(splashConfig = editState.splashConfig.copy(durationMs = value))
}
