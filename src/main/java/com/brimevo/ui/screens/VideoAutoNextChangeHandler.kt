/*
 * Callback that writes each Boolean it receives into the wrapped videoAutoNext state.
 */
package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState

internal class VideoAutoNextChangeHandler(private val videoAutoNext: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        videoAutoNext.value = value
    }
}
