/*
 * Bundles the start, end and total duration, all in milliseconds, into one SplashTimeRangeUpdate,
 * so all three reach updateEditState together.
 */
package com.brimevo.ui.screens

import com.brimevo.ui.viewmodel.MainViewModel

/** Splash time range changed */
internal class SplashTimeRangeChanged(private val viewModel: MainViewModel) : (Long, Long, Long) -> Unit {
    override fun invoke(startMs: Long, endMs: Long, totalDurationMs: Long) = viewModel.updateEditState(SplashTimeRangeUpdate(startMs, endMs, totalDurationMs))
}
