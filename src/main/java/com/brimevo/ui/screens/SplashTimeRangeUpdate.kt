/*
 * Sets videoStartMs, videoEndMs and videoDurationMs in a single splashConfig copy, exactly as
 * passed; for example, (1000, 4000, 10000) stores those same three numbers.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.EditState

internal class SplashTimeRangeUpdate(
    private val startMs: Long,
    private val endMs: Long,
    private val totalDurationMs: Long
) : (EditState) -> EditState {
    override fun invoke(editState: EditState) = editState.copy(
        splashConfig = editState.splashConfig.copy(
            videoStartMs = startMs, videoEndMs = endMs, videoDurationMs = totalDurationMs
        )
    )
}
