/*
 * Reports the current name and icon to onCreated. They are paired with the successful build's
 * output path and detected framework, or with an empty path and UNKNOWN for an existing app.
 * buildState is fixed when the action is built, so a newer state needs a new action.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.core.frontend.BuildState
import com.brimevo.core.frontend.FrontendFramework
import com.brimevo.data.model.WebApp

// 创建按钮点击
internal class CreateProjectAction(
    private val onCreated: (name: String, outputPath: String, iconUri: android.net.Uri?, framework: com.brimevo.core.frontend.FrontendFramework?) -> Unit,
    private val buildState: BuildState,
    private val projectName: MutableState<String>,
    private val appIcon: MutableState<Uri?>,
    private val detectionResult: MutableState<com.brimevo.core.frontend.ProjectDetectionResult?>,
    private val existingAppState: MutableState<WebApp?>? = null
) : () -> Unit {
    override fun invoke() {
        // An existing app saved without a new build: the output path stays empty and the framework UNKNOWN.
        if (buildState !is BuildState.Success && existingAppState?.value != null) {
            onCreated(
                projectName.value,
                "",
                appIcon.value,
                FrontendFramework.UNKNOWN
            )
            return
        }
        // With no success and no existing app, this cast throws, and detectionResult must also be
        // set.
        val state = buildState as BuildState.Success
        onCreated(projectName.value, state.outputPath, appIcon.value, detectionResult.value!!.framework)
    }
}
