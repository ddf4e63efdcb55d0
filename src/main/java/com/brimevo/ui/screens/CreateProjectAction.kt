package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.frontend.BuildState

// 创建按钮点击
private class CreateProjectAction(
    private val onCreated: (name: String, outputPath: String, iconUri: android.net.Uri?, framework: com.brimevo.core.frontend.FrontendFramework?) -> Unit,
    private val buildState: BuildState,
    private val projectName: MutableState<String>,
    private val appIcon: MutableState<Uri?>,
    private val detectionResult: MutableState<com.brimevo.core.frontend.ProjectDetectionResult?>
) : () -> Unit {
    override fun invoke() {
        // Only valid once the build succeeded; any other state makes this cast throw.
        val state = buildState as BuildState.Success
        // A detection result must exist here, or this throws before onCreated runs.
        onCreated(projectName.value, state.outputPath, appIcon.value, detectionResult.value!!.framework)
    }
}
