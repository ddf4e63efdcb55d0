package com.brimevo.ui.screens

import androidx.compose.runtime.MutableState
import com.brimevo.core.frontend.ProjectDetectionResult
import com.brimevo.core.frontend.ProjectDetector

/**
 * Detects the project in the picked folder, flagging detection as running meanwhile.
 */
internal suspend fun detectProjectAtFolder(
    path: String,
    isDetectingState: MutableState<Boolean>,
    detectionResultState: MutableState<ProjectDetectionResult?>
) {
    isDetectingState.value = true
    // The previous result stays in place while detection runs and is replaced only when it
    // returns.
    detectionResultState.value = ProjectDetector.detectProject(path)
    isDetectingState.value = false
}
